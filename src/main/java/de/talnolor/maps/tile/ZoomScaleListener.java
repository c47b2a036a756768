/*
 * Handles pinch zoom on a MapView: during the gesture it scales the MapTransform around the focus
 * and tracks the point that will become the centre, and at the end it resets the transform and, if
 * the pinch reached at least half a zoom level, recentres the map and requests the new whole
 * level.
 */
package de.talnolor.maps.tile;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.GeoUtils;

public class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    private MapView mapView;
    private MapTransform stateController;

    private float zoomScale;

    private GeoPoint anchorPoint;
    private int focusX;
    private int focusY;

    public ZoomScaleListener(MapView mapView, MapTransform stateController) {
        this.mapView = mapView;
        this.stateController = stateController;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        // zoomScale is the total factor since onScaleBegin, and the level follows as log2: current
        // zoom 12 and zoomScale 2 give 13.
        zoomScale *= detector.getScaleFactor();

        double zoom = mapView.getCurrentZoom() + Math.log(zoomScale) / Math.log(2);
        if (zoom < mapView.getMaxZoom() && zoom > mapView.getMinZoom()) {
            Rect rect = mapView.getProjection().getVisibleBounds();
            stateController.setScale(zoomScale, rect.left + focusX, rect.top + focusY);

            anchorPoint = mapView.getCenterPoint();
            GeoPoint focusGeoPoint = mapView.getProjection().fromPixelAtZoom(focusX, focusY, mapView.getCurrentZoom());
            int distance = GeoUtils.getDistance(focusGeoPoint, anchorPoint);
            double bearing = GeoUtils.getBearing(focusGeoPoint, anchorPoint);
            // Zooming by zoomScale around the focus pulls the centre towards it by that factor:
            // 1000 m away at zoomScale 2 becomes 500 m.
            anchorPoint = GeoUtils.getDestinationPoint(focusGeoPoint, (double) distance / zoomScale, (float) bearing);

            mapView.postInvalidate();
        } else {
            // Outside the range, bounds excluded, the factor is undone so zoomScale keeps its last
            // accepted value.
            zoomScale /= detector.getScaleFactor();
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        zoomScale = 1f;
        focusX = (int) detector.getFocusX();
        focusY = (int) detector.getFocusY();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        stateController.reset();

        // zoomScale 1.6 gives log2 0.68, rounded to 1; zoomScale 1.3 gives 0.38, rounded to 0, so
        // only a redraw.
        int zoom = (int) Math.round(Math.log(zoomScale) / Math.log(2));
        if (mapView.getCurrentZoom() + zoom > mapView.getMaxZoom() || mapView.getCurrentZoom() + zoom < mapView.getMinZoom()) {
            return;
        }

        if (zoom != 0) {
            mapView.getMapController().centerOn(anchorPoint);
            mapView.getMapController().getScaleForZoom(zoom + mapView.getCurrentZoom());
        } else {
            mapView.postInvalidate();
        }
    }
}
