/*
 * Passes each location chosen on the target search screen on to the SearchRequestHandler, keeping
 * the field value the screen reports.
 */
package de.talnolor.stationlist;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.search.callback.SearchRequestHandler;

class ResultForwarder implements RequestCallback {

    ResultForwarder(StationListTask listTask, SearchRequestHandler picker) {
        this.listTask = listTask;
        this.picker = picker;
    }

    @Override
    public void onResult(Location2 location, int field) {
        picker.update(
                location,
                field
        );
    }


    final StationListTask listTask;
    /**
     * This is the same handler StationListTask already loaded with the connection.
     */
    final SearchRequestHandler picker;
}
