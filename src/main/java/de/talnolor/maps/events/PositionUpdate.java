package de.talnolor.maps.events;

import de.talnolor.maps.layer.overlay.PointOverlay;

/**
 * Runnable that applies a camera position to the map view of its owner.
 */
class PositionUpdate implements Runnable {
    final OsmMapView        owner;
    final PointOverlay      position;

    PositionUpdate(OsmMapView owner, PointOverlay position) {
        this.owner      = owner;
        this.position   = position;
    }

    @Override
    public void run() {
        // Nothing is applied while the map view is absent, and pendingCameraUpdate then stays set.
        if (owner.mapView != null) {
            // A negative zoom leaves the current zoom unchanged. Fractional zoom is truncated,
            // e.g. 12.7 becomes 12.
            if (position.getZoom() >= 0f){
                owner.mapView.getMapController().getScaleForZoom((int) position.getZoom());
            }

            owner.mapCamera.rotate(position.getBearing(), false);

            if (position.getVisible()) {
                owner.mapView.getMapController().animateTo(position.getLocation(), position.getMode());
            } else {
                owner.mapView.getMapController().centerOn(position.getLocation());
            }

            // The update has been applied and is no longer pending.
            owner.pendingCameraUpdate = null;
        }
    }
}
