/*
 * Applies one computed position to a vehicle marker on the handler's thread: position, heading
 * from the path index, selection and visibility. It then notifies the flyout presenter when that
 * marker is the selected one.
 */
package de.talnolor.maps.livemap;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.maps.overlay.MapItem;

class MarkerRefreshTask implements Runnable {

    final MarkerMoveLoop owner;

    final MapItem marker;

    final GeoPoint point;

    final int index;

    final Journey journey;

    MarkerRefreshTask(MarkerMoveLoop owner, MapItem marker, GeoPoint point, int index, Journey journey) {
        this.owner = owner;
        this.marker = marker;
        this.point = point;
        this.index = index;
        this.journey = journey;
    }

    @Override
    public void run() {
        marker.setPosition(point);
        marker.setRotation(owner.owner.computeHeading(index));
        // The key is recomputed from the journey, so selection follows currentKey as it is when
        // the task runs, not when it was posted.
        String key = owner.owner.markerKey(journey);
        boolean selected;
        if (((owner.owner.currentKey != null)) && owner.owner.currentKey.equals(key)) {
            selected = true;
        } else {
            selected = false;
        }
        marker.setSelected(selected, owner.owner.app.getContext());
        // visible if no refresh is in progress
        marker.setVisible(!(owner.owner.refreshing) || ((owner.owner.currentKey != null) && (owner.owner.currentKey.equals(key))));
        owner.owner.updateMarker(marker);
        // The presenter receives the marker stored under currentKey; since the keys match, that is
        // normally the marker just moved.
        if (selected) {
            owner.owner.flyoutPresenter.onMapEvent(owner.owner.markers.get(owner.owner.currentKey));
        }
    }
}
