/*
 * Converts between geographic coordinates and pixels for a MapView with the spherical Web Mercator
 * formulas, on a square world whose side is the density-scaled tile size doubled per zoom level.
 * toPixel gives pixels from the view's top-left corner, derived from the view's centre point,
 * while fromPixelAtZoom and toPixelAtZoom use world pixels shifted by half the world size, the
 * frame fromPixelAtZoom assumes for the visible rect.
 */
package de.talnolor.maps.tile;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.GeoUtils;

public class MercatorProjection implements Projection {

    /**
     * ±85.05112878 is the latitude at which the Mercator world becomes square; it also keeps 1 -
     * sin(latitude) away from zero in latitudeToY.
     */
    private static double minLatitude = -85.05112878;
    private static double maxLatitude = 85.05112878;
    private static double minLongitude = -180;
    private static double maxLongitude = 180;

    private int tileSize = 256;

    private final MapView mapView;

    public MercatorProjection(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public int getZoomLevel() {
        return mapView.getZoomLevel(false);
    }

    @Override
    public int getTileSize() {
        // Scales 256 dp to pixels and rounds: density 1.5 gives 384.5, stored as 384.
        return (int) (tileSize * mapView.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    @Override
    public int getTileSizeForZoom(int zoomLevel) {
        // With a 256 px tile, zoom 3 gives 256 << 3 = 2048 px across the world.
        return getTileSize() << zoomLevel;
    }

    @Override
    public Rect getVisibleBounds() {
        return mapView.getVisibleRect(null);
    }

    private double groundResolution(double latitude, int level) {
        // Meters per pixel: cos(latitude) times the earth circumference over the world width in
        // pixels, so at latitude 60 a pixel covers half what it covers at the equator.
        double groundResolution = Math.cos(clamp(latitude, minLatitude, maxLatitude) * Math.PI / 180) * GeoUtils.EARTH_CIRCUMFERENCE / getTileSizeForZoom(level);
        return groundResolution;
    }

    @Override
    public double getWorldWidth() {
        return maxLongitude - minLongitude;
    }

    @Override
    public double getWorldHeight() {
        return maxLatitude - minLatitude;
    }

    @Override
    public GeoPoint fromPixel(float x, float y) {
        return fromPixelAtZoom(x, y, getZoomLevel());
    }

    @Override
    public GeoPoint fromPixelAtZoom(float x, float y, int zoomLevel) {
        GeoPoint geoPoint = null;

        // Returns null until the view has been laid out with a non-zero size.
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            Rect rect = mapView.getVisibleRect(null);

            // Adding half the world size moves the visible rect's origin to world pixels from the
            // top-left corner, where the inverse formulas expect them.
            double worldX = rect.left + getTileSizeForZoom(zoomLevel) / 2;
            double worldY = rect.top + getTileSizeForZoom(zoomLevel) / 2;

            geoPoint = new GeoPoint(yToLatitude(worldY + y, zoomLevel), xToLongitude(worldX + x, zoomLevel));
        }

        return geoPoint;
    }

    @Override
    public Point toPixel(GeoPoint geoPoint, Point reusePoint) {
        Point pixelPoint = null;

        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {

            if (reusePoint == null) {
                reusePoint = new Point();
            }

            GeoPoint centerPoint = mapView.getCenterPoint();
            // centerX is the world pixel at the view's left edge: zoom 0, a 256 px world, centre
            // longitude 0 and a 1080 px wide view give 128 - 540 = -412, so longitude 0 lands at
            // 128 + 412 = 540, the middle of the view.
            double centerX = longitudeToX(centerPoint.getLongitudeE6() / 1E6, getZoomLevel())
                    - (mapView.getWidth() >> 1);

            double centerY = latitudeToY(centerPoint.getLatitudeE6() / 1E6, getZoomLevel())
                    - (mapView.getHeight() >> 1);

            double pointX = longitudeToX(geoPoint.getLongitudeE6() / 1E6, getZoomLevel()) - centerX;
            double pointY = latitudeToY(geoPoint.getLatitudeE6() / 1E6, getZoomLevel()) - centerY;

            reusePoint.x = (int) pointX;
            reusePoint.y = (int) pointY;

            pixelPoint = reusePoint;
        }

        return pixelPoint;
    }

    @Override
    public Point toPixelAtZoom(GeoPoint geoPoint, Point reusePoint, int zoomLevel) {
        if (reusePoint == null) {
            reusePoint = new Point();
        }

        double pointX = longitudeToX(geoPoint.getLongitudeE6() / 1E6, zoomLevel);
        double pointY = latitudeToY(geoPoint.getLatitudeE6() / 1E6, zoomLevel);

        reusePoint.x = (int) pointX;
        reusePoint.y = (int) pointY;
        reusePoint.offset(-getTileSizeForZoom(zoomLevel) / 2, -getTileSizeForZoom(zoomLevel) / 2);
        return reusePoint;
    }

    @Override
    public float toPixelScale(float meter) {
        float metersPerPixel = (float) groundResolution(mapView.getCenterPoint().getLatitudeE6() / 1E6, getZoomLevel());
        return meter / metersPerPixel;
    }

    @Override
    public double getDegreesPerPixel(int zoomLevel) {
        // A 256 px tile at zoom 1 gives 360 / 512 = 0.703125 degrees per pixel.
        return (maxLongitude - minLongitude) / getTileSizeForZoom(zoomLevel);
    }

    @Override
    public double getLatitudeScale() {
        // Mercator stretches latitude by 1 / cos(latitude), so a degree on screen holds fewer
        // degrees of latitude away from the equator.
        GeoPoint center = mapView.getCenterPoint();
        return center == null ? 1 : Math.cos(clamp(center.getLatitude(), minLatitude, maxLatitude) * Math.PI / 180);
    }

    @Override
    public double getLongitudeScale() {
        return 1;
    }

    private double latitudeToY(double latitude, int level) {
        double sinLatitude = Math.sin(clamp(latitude, minLatitude, maxLatitude) * (Math.PI / 180));
        // The equator maps to half the world height: sin 0 = 0, log 1 = 0, y = 0.5 * size.
        double y = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * getTileSizeForZoom(level);
        return y;
    }

    private double yToLatitude(double y, int level) {
        // Inverse of latitudeToY with no clamping: y at half the world size gives atan(1) * 360 /
        // pi = 90, so latitude 0.
        double latitude = 90 - Math.atan(Math.exp(-(0.5 - y / getTileSizeForZoom(level)) * (2 * Math.PI))) * 360 / Math.PI;
        return latitude;
    }

    private double longitudeToX(double longitude, int level) {
        double x = (clamp(longitude, minLongitude, maxLongitude) + 180) / 360 * getTileSizeForZoom(level);
        return x;
    }

    private double xToLongitude(double x, int level) {
        double longitude = 360 * ((x / getTileSizeForZoom(level)) - 0.5);
        return longitude;
    }

    private double clamp(double x, double min, double max) {
        return Math.min(Math.max(x, min), max);
    }
}
