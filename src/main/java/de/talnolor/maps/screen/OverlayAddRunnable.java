/*
 * Applies the given CameraOptions to the screen's map view when run, so that the camera move can
 * be posted as a Runnable.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.control.CameraOptions;

class OverlayAddRunnable implements Runnable {
    final BasicMapScreen screen;
    final CameraOptions overlay;

    OverlayAddRunnable(BasicMapScreen screen, CameraOptions overlay) {
        this.screen = screen;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        screen.mapView.setCameraPosition(overlay);
    }
}
