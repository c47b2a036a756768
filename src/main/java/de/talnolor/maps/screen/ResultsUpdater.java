/*
 * Main-thread step after a successful load: hands the sorted items to the adapter, tells the list
 * to redraw, ends the loading state and passes on the page size.
 */
package de.talnolor.maps.screen;

import java.util.Vector;

class ResultsUpdater implements Runnable {

    final SearchCallback callback;
    final Vector results;

    ResultsUpdater(SearchCallback callback, Vector results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        // A null result is passed on as is and takes setStations' null branch.
        callback.fragment.adapter.setStations(results);
        callback.fragment.adapter.notifyDataSetChanged();
        callback.fragment.setLoading(false);
        callback.fragment.setLoadMore(callback.fragment.pageSize);
    }
}
