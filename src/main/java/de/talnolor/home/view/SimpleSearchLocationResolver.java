package de.talnolor.home.view;

import de.talnolor.utils.GeoUtils;

/**
 * Runnable for resolving the name of a given location in its own thread
 */
class SimpleSearchLocationResolver implements Runnable {
    final HomeModuleSimpleSearchView searchView;

    SimpleSearchLocationResolver(HomeModuleSimpleSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {

        // Runs off the UI thread; lastLocation must be non-null when it starts.
        String address = GeoUtils.getAddressString(searchView.getContext(), searchView.lastLocation.getGeoPoint());

        // post() hands the text to the view's UI thread.
        searchView.post(new SimpleSearchTextUpdater(this, address));
    }
}
