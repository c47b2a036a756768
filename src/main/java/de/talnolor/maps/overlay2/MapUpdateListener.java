package de.talnolor.maps.overlay2;

/**
 * Told when the live map filter changes.
 */
public interface MapUpdateListener {
    void onMapChanged();
}
