package de.talnolor.maps.view.tile;

/**
 * Told the map's new centre (latitude and longitude in 1E6 degrees), zoom level and rotation
 * whenever the visible tiles are worked out again.
 */
public interface OnMapTapListener {
    void onMapTap(int latitudeE6, int longitudeE6, int zoom, float bearing);
}
