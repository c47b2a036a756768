/*
 * Map layer that stores a single geographic point, given at construction, and exposes it through a
 * getter.
 */
package de.talnolor.maps.layer;

import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;

public class PointLayer extends MapLayer {

    private GeoPoint location;

    public PointLayer(@NonNull GeoPoint location) {
        this.location = location;
    }

    public GeoPoint getLocation() {
        return this.location;
    }
}
