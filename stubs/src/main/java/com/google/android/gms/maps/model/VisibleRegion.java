// Stand-in for Google Maps' com.google.android.gms.maps.model.VisibleRegion (play-services-maps
// 17 is androidx-only): the bounds of the area the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
