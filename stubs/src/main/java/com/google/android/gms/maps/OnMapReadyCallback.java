// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (play-services-maps 17
// is androidx-only).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
