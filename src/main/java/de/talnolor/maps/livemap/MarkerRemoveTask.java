/*
 * Removes, on the handler's thread, a marker that LiveMapUpdater did not find in the latest
 * response, from both the map view and the markers map.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.Journey;

class MarkerRemoveTask implements Runnable {

    final LiveMapUpdater owner;

    final Journey journey;

    final String key;

    MarkerRemoveTask(LiveMapUpdater owner, Journey journey, String key) {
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
