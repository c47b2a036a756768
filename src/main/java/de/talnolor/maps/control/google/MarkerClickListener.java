/*
 * Routes marker and info-window clicks on the Google map to the owner's map listener, resolving
 * each marker to a station or a vehicle journey through the owner.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.layer.TimedPointLayer;

class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {
    final GoogleMapFragment owner;

    MarkerClickListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Location2 station = owner.stationForMarker(marker);
        if (owner.mapListener != null && station != null) {
            owner.mapListener.onMapObjectDeselected(new RouteLayer(station));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Draggable markers return true at once, consuming the click with no selection and no
        // default camera move or info window.
        if (!marker.isDraggable()) {
            Location2 station = owner.stationForMarker(marker);
            if (owner.mapListener != null && station != null) {
                if (owner.isStationInJourney(station)) {
                    // Returning false lets Google Maps run its default marker handling, and the
                    // station is not selected.
                    return false;
                }
                owner.mapListener.onMapObjectSelected(new RouteLayer(station));
            }
            Journey journey = owner.vehicleForMarker(marker);
            if (owner.mapListener != null && journey != null) {
                owner.mapListener.onMapTapped(new TimedPointLayer(journey));
            }
            // On a non-interactive map the click is consumed, so the default handling is
            // suppressed.
            return !owner.isInteractive();
        }
        return true;
    }
}
