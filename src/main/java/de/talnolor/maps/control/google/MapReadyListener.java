/*
 * Receives the GoogleMap once Google Maps has it ready, stores it on the owner and then applies
 * the owner's map settings.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MapReadyListener implements OnMapReadyCallback {
    final GoogleMapFragment owner;

    MapReadyListener(GoogleMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        owner.setGoogleMap(googleMap);
        owner.applyMapSettings();
    }
}
