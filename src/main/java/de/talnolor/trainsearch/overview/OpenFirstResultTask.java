/*
 * Opens details for the single search result under request code 9, parented by the request screen;
 * the first journey must be a Connection3.
 */
package de.talnolor.trainsearch.overview;

import de.talnolor.data.Connection3;

class OpenFirstResultTask implements Runnable {
    final ResultsCallback callback;

    OpenFirstResultTask(ResultsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.openConnection((Connection3) callback.screen.journeys.get(0), callback.screen.parent, 9);
    }
}
