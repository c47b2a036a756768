/*
 * Moves the map view to geo points, either animated through the Scroller shared via MapTransform
 * or at once with scrollTo. Both paths convert the point to pixels at the current zoom and use
 * those pixels as the scroll position. centerOn cannot work before the view has a size, so it
 * retries once, one second later, on a main-thread handler.
 */
package de.talnolor.maps.tile;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.view.MapView;

public class MapController {

    private final MapView mapView;
    private final Handler handler;
    private final MapTransform transform;

    public MapController(MapView mapView, @NonNull MapTransform transform) {
        this.mapView = mapView;
        // The main looper makes the delayed retry run on the UI thread, whatever thread called
        // centerOn.
        this.handler = new Handler(Looper.getMainLooper());

        this.transform = transform;
    }

    public void animateTo(GeoPoint geoPoint, AnimationCallback callback) {

        final int swx = this.mapView.getScrollX();
        final int swy = this.mapView.getScrollY();
        Point pLoc = mapView.getProjection().toPixelAtZoom(geoPoint, null, mapView.getCurrentZoom());

        this.mapView.setMapAnimationCallback(callback);
        // startScroll takes a delta, hence target minus current offset; e.g. from (100, 50) to
        // (400, 250) the delta is (300, 200).
        transform.getScroller().startScroll(swx, swy, pLoc.x - swx, pLoc.y - swy);
        this.mapView.postInvalidate();
    }

    public void centerOn(GeoPoint geoPoint) {
        if (mapView.getWidth() <= 0) {
            Runnable runnable = new CenterRunnable(this, geoPoint);
            // There is only one retry: the runnable ignores centerNow's result, so if the view
            // still has no size after a second the request is dropped.
            this.handler.postDelayed(runnable, 1000);
        } else {
            centerNow(geoPoint);
        }

    }

    final boolean centerNow(GeoPoint geoPoint) {

        boolean result = true;

        if (this.mapView.getWidth() > 0 && this.mapView.getHeight() > 0) {
            Point pLoc = mapView.getProjection().toPixelAtZoom(geoPoint, null, mapView.getCurrentZoom());
            mapView.scrollTo(pLoc.x, pLoc.y);
        } else {
            result = false;
        }

        return result;
    }

    public int getScaleForZoom(int z) {
        return this.mapView.setZoom(z);
    }

    public boolean isScrolling() {
        return mapView.zoomIn();
    }
}
