/*
 * Moves the screen's map camera to a fixed set of camera options when run, so callers can post the
 * move as a Runnable.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.control.CameraOptions;

class MapItemRunnable implements Runnable {

    final BasicMapScreen screen;
    final CameraOptions target;

    MapItemRunnable(BasicMapScreen screen, CameraOptions target) {
        this.screen = screen;
        this.target = target;
    }

    @Override
    public void run() {
        screen.mapView.setCameraPosition(target);
    }
}
