package de.talnolor.maps.overlay4;

/**
 * Something the OSM map puts on its map view; release takes it off again and drops the handle, so a
 * later addToMap builds a new one.
 */
public interface OverlayItem {
    void release();
}
