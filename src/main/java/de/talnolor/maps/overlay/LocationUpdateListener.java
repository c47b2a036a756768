/*
 * Location callback for a LocationOverlay. It stores each new fix on the overlay, runs and clears
 * any pending one-off action, and invalidates the map view so the new position is drawn. Timeouts,
 * stops and errors are ignored.
 */
package de.talnolor.maps.overlay;

import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

class LocationUpdateListener implements LocationListener {

    final LocationOverlay overlay;

    LocationUpdateListener(LocationOverlay parent) {
        overlay = parent;
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onLocation(GpsPosition gpsPosition) {
        overlay.location = gpsPosition.getLocation();
        // The action runs after the new fix is stored, so it can read the updated position. It is
        // cleared afterwards so it runs only once.
        if (overlay.pendingAction != null) {
            overlay.pendingAction.run();
            overlay.pendingAction = null;
        }

        overlay.mapView.invalidate();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError(LocationEvent event) {

    }
}
