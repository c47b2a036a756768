/*
 * Receives the location requested when the search screen resumes with the perimeter filter
 * enabled. Only a delivered position has an effect: its geo point goes to the suggestion adapter.
 * Timeouts, stops and errors change nothing.
 */
package de.talnolor.ui.screens;

import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

class NearbyLocationListener implements LocationListener {
    final LocationSearchScreen screen;

    NearbyLocationListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLocation(GpsPosition position) {
        this.screen.suggestionAdapter.setProvider(position.getGeoPoint());
    }

    @Override
    public void onError(LocationEvent event) {
    }
}
