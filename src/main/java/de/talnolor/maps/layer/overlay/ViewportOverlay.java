package de.talnolor.maps.layer.overlay;

import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.view.MapView;

/**
 * Point overlay that takes its zoom and positions from the attached view, so that the given
 * extents fit.
 */
public class ViewportOverlay extends PointOverlay {

    private int maxHeight;
    private int maxWidth;
    private int padding;

    public ViewportOverlay(GeoPoint location, CameraOptions settings, int maxHeight, int maxWidth, int padding) {
        super(location, settings);
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.padding = padding;
    }

    @Override
    public void onViewAttached(@NonNull MapView mapView) {
        super.onViewAttached(mapView);
        int zoomHeight = findZoomForHeight(maxHeight, mapView);
        int zoomWidth = findZoomForWidth(maxWidth, mapView);
        // The lower of the two levels is taken so that both extents fit. It is clamped to 0
        // because either search can return -1.
        settings.setZoom(Math.max(Math.min(zoomHeight, zoomWidth),0));
        // Positions become two corners around the view center, computed in E6 units from the
        // camera extents.
        settings.setPositions(computeBounds(mapView));
    }

    /**
     * Finds the last zoom level at which the map height without padding still spans more than the given extent.
     *
     * @param height extent the map height should span
     * @return that zoom level, or -1 if already zoom level 0 does not span it
     */
    private int findZoomForHeight(int height, MapView mapView) {
        int zoomLevel = 0;
        double latitudePerMeter = mapView.getProjection().getLatitudeScale() * 1E6;
        // Padding is removed on both sides. For example, a 1000 px tall view with 50 px padding
        // counts as 900 px.
        double pixelHeight = mapView.getHeight() - (padding * 2);
        double degreesPerPixel = mapView.getProjection().getDegreesPerPixel(zoomLevel);
        double degreesHeight = pixelHeight * degreesPerPixel;
        double meterHeight = degreesHeight * latitudePerMeter;

        // The zoom is raised until the padded height no longer spans more than the target.
        while (meterHeight > height) {
            zoomLevel++;
            degreesPerPixel = mapView.getProjection().getDegreesPerPixel(zoomLevel);
            degreesHeight = pixelHeight * degreesPerPixel;
            meterHeight = degreesHeight * latitudePerMeter;
        }
        // Stepping back one level gives the last level that still spans the extent.
        return zoomLevel - 1;
    }

    /**
     * Finds the last zoom level at which the map width without padding still spans more than the given extent.
     *
     * @param width extent the map width should span
     * @return that zoom level, or -1 if already zoom level 0 does not span it
     */
    private int findZoomForWidth(int width, MapView mapView) {
        int zoomLevel = 0;
        double latitudePerMeter = mapView.getProjection().getLongitudeScale() * 1E6;
        double pixelWidth = mapView.getWidth() - (padding * 2);
        double degreesPerPixel = mapView.getProjection().getDegreesPerPixel(zoomLevel);
        double degreesWidth = pixelWidth * degreesPerPixel;
        double meterWidth = degreesWidth * latitudePerMeter;

        while (meterWidth > width) {
            zoomLevel++;
            degreesPerPixel = mapView.getProjection().getDegreesPerPixel(zoomLevel);
            degreesWidth = pixelWidth * degreesPerPixel;
            meterWidth = degreesWidth * latitudePerMeter;
        }
        // Stepping back one level gives the last level that still spans the extent.
        return zoomLevel - 1;
    }

    private GeoPoint[] computeBounds(MapView mapView) {
        GeoPoint center = mapView.getCenterPoint();
        int latDifference = mapView.getMapCamera().getOffsetX();
        int lonDifference = mapView.getMapCamera().getOffsetY();
        GeoPoint northwest = new GeoPoint(center.getLatitudeE6() - latDifference / 2, center.getLongitudeE6() + lonDifference / 2);
        GeoPoint southeast = new GeoPoint(center.getLatitudeE6() + latDifference / 2, center.getLongitudeE6() - lonDifference / 2);
        GeoPoint geoPoints[] = new GeoPoint[2];
        geoPoints[0] = northwest;
        geoPoints[1] = southeast;
        return geoPoints;
    }
}
