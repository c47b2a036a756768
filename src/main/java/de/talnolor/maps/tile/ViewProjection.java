/*
 * Delegates each Projection method to mapView.getProjection(), looked up anew on every call
 * instead of stored. The only state is the map view reference, so there is no call order to keep.
 * TileLayerStack builds one of these around the same map view it hands to TileLayerBase.
 */
package de.talnolor.maps.tile;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.view.MapView;

/**
 * The projection the map view uses at the time of each call; the view replaces its projection when
 * the tile source changes, and this always follows it.
 */
public class ViewProjection implements Projection {

    /**
     * The view is held instead of a Projection, so each call reaches the view's current
     * projection.
     */
    private final MapView mapView;

    public ViewProjection(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public double getWorldWidth() {
        return mapView.getProjection().getWorldWidth();
    }

    @Override
    public double getWorldHeight() {
        return mapView.getProjection().getWorldHeight();
    }

    /**
     * Each call looks the projection up again, so two calls in a row can use different projections
     * if the view swaps between them.
     */
    @Override
    public GeoPoint fromPixel(float x, float y) {
        return mapView.getProjection().fromPixel(x, y);
    }

    @Override
    public GeoPoint fromPixelAtZoom(float x, float y, int zoomLevel) {
        // Converts at the given zoom level instead of the view's current one.
        return mapView.getProjection().fromPixelAtZoom(x, y, zoomLevel);
    }

    @Override
    public Point toPixel(GeoPoint geoPoint, Point reusePoint) {
        // reusePoint goes through unchanged; the view's projection decides whether it is filled
        // and returned.
        return mapView.getProjection().toPixel(geoPoint, reusePoint);
    }

    @Override
    public Point toPixelAtZoom(GeoPoint geoPoint, Point reusePoint, int zoomLevel) {
        return mapView.getProjection().toPixelAtZoom(geoPoint, reusePoint, zoomLevel);
    }

    @Override
    public float toPixelScale(float meter) {
        return mapView.getProjection().toPixelScale(meter);
    }

    /**
     * This is the zoom of the view's current projection, read at the time of the call.
     */
    @Override
    public int getZoomLevel() {
        return mapView.getProjection().getZoomLevel();
    }

    @Override
    public int getTileSize() {
        return mapView.getProjection().getTileSize();
    }

    @Override
    public int getTileSizeForZoom(int zoomLevel) {
        return mapView.getProjection().getTileSizeForZoom(zoomLevel);
    }

    @Override
    public Rect getVisibleBounds() {
        return mapView.getProjection().getVisibleBounds();
    }

    @Override
    public double getDegreesPerPixel(int zoomLevel) {
        return mapView.getProjection().getDegreesPerPixel(zoomLevel);
    }

    @Override
    public double getLatitudeScale() {
        return mapView.getProjection().getLatitudeScale();
    }

    @Override
    public double getLongitudeScale() {
        return mapView.getProjection().getLongitudeScale();
    }
}
