package de.talnolor.maps.tile;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;

/**
 * Converts between geographic points and map pixels, either at the view's current zoom level or at
 * a given one.
 */
public interface Projection {

    double getWorldWidth();

    double getWorldHeight();

    GeoPoint fromPixel(float x, float y);

    GeoPoint fromPixelAtZoom(float x, float y, int zoomLevel);

    Point toPixel(GeoPoint geoPoint, Point reusePoint);

    Point toPixelAtZoom(GeoPoint geoPoint, Point reusePoint, int zoomLevel);

    float toPixelScale(float meter);

    int getZoomLevel();

    int getTileSize();

    int getTileSizeForZoom(int zoomLevel);

    Rect getVisibleBounds();

    /**
     * Degrees of longitude one pixel spans at the zoom level.
     */
    double getDegreesPerPixel(int zoomLevel);

    /**
     * Degrees of latitude per degree of longitude on screen at the map centre.
     */
    double getLatitudeScale();

    /**
     * Degrees of longitude per degree of longitude on screen: 1, the pixel grid follows longitude.
     */
    double getLongitudeScale();

}
