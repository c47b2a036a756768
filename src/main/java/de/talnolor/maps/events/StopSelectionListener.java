/*
 * Handles taps and long presses on stop locations. Both wrap the stop's coordinates in a
 * PointLayer and pass it to the owner's onLayerRemoved callback, and do nothing when no listener
 * is set.
 */
package de.talnolor.maps.events;

import de.talnolor.data.Location2;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.tile.LongPressListener;
import de.talnolor.maps.tile.TapListener;

class StopSelectionListener implements TapListener, LongPressListener {
    final OsmMapView owner;

    StopSelectionListener(OsmMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onTap(Location2 location) {
        if (owner.mapChangeListener != null) {
            final PointLayer pointLayer = new PointLayer(location.getCoordinates());
            owner.mapChangeListener.onLayerRemoved(pointLayer);
        }
    }

    @Override
    public void onLongPress(final Location2 location) {
        // Has the same effect as a tap.
        if (owner.mapChangeListener != null) {
            final PointLayer pointLayer = new PointLayer(location.getCoordinates());
            owner.mapChangeListener.onLayerRemoved(pointLayer);
        }
    }
}
