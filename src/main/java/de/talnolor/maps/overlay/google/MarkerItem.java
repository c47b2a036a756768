/*
 * MapItem backed by a Google Maps Marker that can be removed from the map.
 */
package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.model.Marker;

import de.talnolor.maps.overlay.MapItem;

public interface MarkerItem extends MapItem {

    Marker getMarker();

    void remove();


}
