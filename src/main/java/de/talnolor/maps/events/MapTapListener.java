/*
 * Reports each map tap as a viewport change. The tap becomes a PointOverlay with camera options
 * built from the zoom, the negated bearing, zero tilt and the visible bounds.
 */
package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.layer.overlay.PointOverlay;
import de.talnolor.maps.view.tile.OnMapTapListener;

class MapTapListener implements OnMapTapListener {
    final OsmMapView owner;

    MapTapListener(OsmMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onMapTap(int x, int y, int zoom, float bearing) {
        // Taps closer than 5 units to the origin on both axes are dropped.
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            return;
        }

        PointOverlay pointOverlay = new PointOverlay(new GeoPoint(x, y),
                new CameraOptions().setZoom(zoom).setBearing(-bearing).setTilt(0f).setAnimated(false)
                        .setPositions(owner.getVisibleBounds()));
        owner.mapChangeListener.onViewportChanged(pointOverlay);
    }
}
