package de.talnolor.maps.events;

/**
 * Redraws the map once after marker changes; OsmMapView schedules at most one at a time.
 */
class RefreshTask implements Runnable {
    final OsmMapView owner;

    RefreshTask(OsmMapView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pendingRefresh = null;
        if (owner.mapView != null) {
            owner.mapView.postInvalidate();
        }
    }
}
