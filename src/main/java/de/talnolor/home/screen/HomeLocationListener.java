/*
 * Passes location results to the home list adapter: a fix with status FOUND, or a timeout with a
 * null position and status TIMEOUT, each with the forceRefresh flag chosen by whoever created the
 * listener. Errors and the stop event change nothing.
 */
package de.talnolor.home.screen;

import de.talnolor.home.view.FetchStatus;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

class HomeLocationListener implements LocationListener {

    final HomeFragment home;
    /**
     * True for listeners from a manual swipe refresh; false for the resume-time request and the
     * periodic session.
     */
    boolean forceRefresh;

    public HomeLocationListener(HomeFragment homeScreen, boolean forceRefresh_) {
        home = homeScreen;
        forceRefresh = forceRefresh_;
    }

    @Override
    public void onError(LocationEvent locationEvent) {
        // nothing to do here
    }

    @Override
    public void onTimeout() {
        home.listAdapter.updateLocation(null, FetchStatus.TIMEOUT, forceRefresh);
    }

    @Override
    public void onLocation(GpsPosition gpsPosition) {
        home.listAdapter.updateLocation(gpsPosition, FetchStatus.FOUND, forceRefresh);
    }

    @Override
    public void onStop() {

    }
}
