/*
 * Creates, on the handler's thread, a vehicle marker for a journey the updater found. It registers
 * the marker under its key in the controller's markers map, so later passes update or remove it
 * instead of adding it again.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.overlay.MapItem;

class MarkerAddTask implements Runnable {

    final LiveMapUpdater owner;

    final MapDownloadItem item;

    final Journey journey;

    final boolean selected;

    final String key;

    MarkerAddTask(LiveMapUpdater owner, MapDownloadItem item, Journey journey, boolean selected, String key) {
        this.owner = owner;
        this.item = item;
        this.journey = journey;
        this.selected = selected;
        this.key = key;
    }

    @Override
    public void run() {
        // Nothing is added once the controller is inactive.
        if (owner.owner.isActive()) {
            MapItem marker = owner.owner.mapView.getVehicleOverlay(item);
            owner.owner.updateMarker(marker);
            marker.setRotation(owner.owner.computeHeading(journey.getDuration()));
            marker.setSelected(selected, owner.owner.app.getContext());
            // visible if no refresh is in progress
            marker.setVisible(!(owner.owner.refreshing) || ((owner.owner.currentKey != null) && (owner.owner.currentKey.equals(key))));
            owner.owner.markers.put(key, marker);
        }
    }
}
