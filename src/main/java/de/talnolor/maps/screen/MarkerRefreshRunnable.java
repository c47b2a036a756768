/*
 * On the main thread, takes an overlay that the map view already holds as a journey out and puts
 * it back in; an overlay the view does not hold is never added.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.overlay2.MapOverlay;

class MarkerRefreshRunnable implements Runnable {

    final MapListenerAdapter listener;
    final MapOverlay marker;

    MarkerRefreshRunnable(MapListenerAdapter listener, MapOverlay item) {
        this.listener = listener;
        this.marker = item;
    }

    @Override
    public void run() {
        if (listener.screen.mapView.hasJourney(marker)) {
            listener.screen.mapView.removeJourney(marker);
            listener.screen.mapView.addJourney(marker);
        }
    }
}
