/*
 * Deferred task that centers the map through the controller's centerNow once a handler runs it.
 */
package de.talnolor.maps.tile;

import de.talnolor.data.GeoPoint;

class CenterRunnable implements Runnable {

    final MapController controller;
    final GeoPoint location;

    CenterRunnable(MapController controller, GeoPoint geoPoint) {
        this.controller = controller;
        this.location = geoPoint;
    }

    @Override
    public void run() {
        controller.centerNow(location);
    }
}
