package de.talnolor.maps.overlay3;

/**
 * A drawn map overlay that can be taken off the map.
 */
public interface MapOverlay {
    void release();
}
