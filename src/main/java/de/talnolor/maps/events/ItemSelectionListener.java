/*
 * Turns clicks and touches on map overlays into callbacks on the owner's map change listener. A
 * matched stop is wrapped in a RouteLayer and a matched live journey in a TimedPointLayer.
 */
package de.talnolor.maps.events;

import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.layer.TimedPointLayer;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.view.tile.ItemClickListener;
import de.talnolor.maps.view.tile.ItemTouchListener;

class ItemSelectionListener implements ItemClickListener, ItemTouchListener {
    final OsmMapView owner;

    ItemSelectionListener(OsmMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Overlay overlay) {
        // A click on a stop overlay is passed on as a deselection of its RouteLayer. Other
        // overlays are ignored.
        Location2 location = owner.findStopForTarget(overlay);
        if (owner.mapChangeListener != null && location != null) {
            final RouteLayer routeLayer = new RouteLayer(location);
            owner.mapChangeListener.onMapObjectDeselected(routeLayer);
        }
    }

    @Override
    public boolean onItemTouch(Overlay overlay) {
        Location2 location = owner.findStopForTarget(overlay);
        if (owner.mapChangeListener != null && location != null) {
            // If the stop is already in the detail layer, it is selected on the tile layer
            // asynchronously. The touch is then left unconsumed, and the journey lookup and
            // overlay selection below are skipped.
            if (owner.isStopInDetailLayer(location)) {
                owner.mapView.getTileLayer().selectOverlayAsync(owner.mapView, overlay);
                return false;
            } else {
                final RouteLayer routeLayer = new RouteLayer(location);
                owner.mapChangeListener.onMapObjectSelected(routeLayer);
            }
        }

        // This runs even after a stop matched, so one touch can report both a stop and a journey.
        final Journey journey = owner.findLiveForTarget(overlay);
        if (owner.mapChangeListener != null && journey != null) {
            final TimedPointLayer timeLayer = new TimedPointLayer(journey);
            owner.mapChangeListener.onMapTapped(timeLayer);
        }

        if (owner.isInteractive()) {
            overlay.setSelected(true);
        }

        // The touch is consumed only when the map is not interactive.
        return owner.isInteractive() == false;
    }
}
