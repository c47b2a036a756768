/*
 * Receives the position found by the locator for NearbyLocationsScreen: a known location is stored
 * on the screen and starts the nearby search, while null shows a location-unknown message. The
 * source argument is not used.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class LocationResultCallback implements RequestCallback {
    final NearbyLocationsScreen screen;

    LocationResultCallback(NearbyLocationsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Location2 location, int source) {
        if (location != null) {
            screen.location = location;
            screen.startNearbySearch();
        } else {
            screen.showMessage(screen.getContext().getString(R.string.haf_location_unknown));
        }
    }
}
