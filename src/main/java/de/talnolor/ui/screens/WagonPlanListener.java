package de.talnolor.ui.screens;

import de.talnolor.location.GpsPosition;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

/**
 * LocationListener which finds the nearest sector to a position in the train
 * and marks the sector in the train layout.
 */
class WagonPlanListener implements LocationListener {

    /**
     * Must be set before positions arrive; only onLocation does anything.
     */
    WagonPlanScreen screen;

    @Override
    public void onError(LocationEvent event) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onLocation(GpsPosition pos) {
        // relPos is -1 when the position is more than 30 away from the reference line.
        int relPos = screen.findNearestSeat(pos.getGeoPoint());
        screen.showPositionMarker(relPos);
    }

    @Override
    public void onStop() {
    }
}
