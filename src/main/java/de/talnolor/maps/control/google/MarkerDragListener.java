/*
 * Reports the end of a marker drag to the owner's map listener with the marker's new position as a
 * PointLayer; drag start and intermediate moves are ignored.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.overlay.MapItem;

class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
    final GoogleMapFragment owner;

    MarkerDragListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Location2 station = owner.stationForMarker(marker);
        MapItem mapItem = null;
        if (station != null) {
            // Overlays are keyed by station name followed by its coordinate string; mapItem stays
            // null for markers that are not stations or have no overlay entry.
            mapItem = owner.stationOverlays.get(station.getName() + station.getCoordString());
        }

        if (owner.mapListener != null) {
            owner.mapListener.onPositionChanged(mapItem, new PointLayer(new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude)));
        }
    }
}
