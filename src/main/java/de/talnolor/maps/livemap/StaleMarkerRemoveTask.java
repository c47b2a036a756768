/*
 * Removes, on the handler's thread, a marker that MarkerMoveLoop found outside the visible area,
 * with a disabled product, or while the controller is inactive.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey;

class StaleMarkerRemoveTask implements Runnable {

    final MarkerMoveLoop owner;

    final Journey journey;

    final String key;

    StaleMarkerRemoveTask(MarkerMoveLoop owner, Journey journey, String key) {
        this.owner = owner;
        this.journey = journey;
        this.key = key;
    }

    @Override
    public void run() {
        // don't remove currently selected marker
        if (((owner.owner.currentKey == null)) || !(owner.owner.currentKey.equals(owner.owner.markerKey(journey)))) {
            owner.owner.mapView.removeVehicle(journey);
            owner.owner.markers.remove(key);
        }
    }
}
