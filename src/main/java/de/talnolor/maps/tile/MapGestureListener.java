/*
 * Turns GestureDetector callbacks into map actions. Every callback first offers the event to the
 * view's tile layer. Default behavior applies only when the layer returns false: animating to a
 * double-tapped point, reporting a single tap as a map click, flinging or scrolling. Tap events
 * are mapped through the transform matrix, and scroll and fling deltas are rotated against the map
 * rotation, so movement follows the finger on a rotated map. Each view access goes through
 * clearCallbackAndGetView, so any gesture drops the callback of a running animateTo.
 */
package de.talnolor.maps.tile;

import android.graphics.Matrix;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.view.MapView;
import de.talnolor.utils.AppUtils;

public class MapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    private final MapView mapView;
    private final MapController controller;
    private final MapTransform transform;

    public MapGestureListener(MapView mapView, MapTransform transform) {
        this.mapView = mapView;
        this.controller = mapView.getMapController();
        this.transform = transform;
    }

    /**
     * Repeated calls within one handler just reset the callback to null again.
     */
    private MapView clearCallbackAndGetView() {
        mapView.setMapAnimationCallback(null);
        return mapView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        MotionEvent event = transformEvent(e, transform);
        boolean handled = true;

        if (!clearCallbackAndGetView().getTileLayer().onDoubleTap(event, clearCallbackAndGetView())) {
            // Coordinates are truncated to whole pixels before the projection lookup.
            GeoPoint geoPoint = clearCallbackAndGetView().getProjection().fromPixel((int) event.getX(), (int) event.getY());
            controller.animateTo(geoPoint, null);
            handled = controller.isScrolling();
        }

        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        MotionEvent event = transformEvent(e, transform);
        boolean handled = true;

        if (!clearCallbackAndGetView().getTileLayer().onSingleTap(event, clearCallbackAndGetView())) {
            GeoPoint geoPoint = clearCallbackAndGetView().getProjection().fromPixel((int) event.getX(), (int) event.getY());
            // The view's click notification decides whether the tap counts as handled.
            handled = clearCallbackAndGetView().notifyMapClicked(geoPoint);
        }

        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Required so long press and scrolling events will be triggered.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float[] points = rotatePoint(velocityX, velocityY);
        velocityX = points[0];
        velocityY = points[1];

        if (!clearCallbackAndGetView().getTileLayer().onFling(e1, e2, velocityX, velocityY, clearCallbackAndGetView())) {

            // A running animation or fling is stopped first, so the new fling starts from the
            // current scroll position.
            if (!transform.getScroller().isFinished()) {
                transform.getScroller().forceFinished(true);
            }

            // The map's pixel size at the current zoom bounds the fling on both axes; e.g. 1024
            // allows final scroll positions from -1024 to 1024.
            final int offset = clearCallbackAndGetView().getProjection().getTileSizeForZoom(clearCallbackAndGetView().getCurrentZoom());

            // Velocities are negated because dragging content one way scrolls the view the other
            // way.
            transform.getScroller().fling(clearCallbackAndGetView().getScrollX(),
                    clearCallbackAndGetView().getScrollY(), (int) -velocityX, (int) -velocityY, -offset, offset, -offset, offset);

            clearCallbackAndGetView().postInvalidate();
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Unlike the tap handlers, the long press reaches the tile layer untransformed.
        clearCallbackAndGetView().getTileLayer().onLongPress(e, clearCallbackAndGetView());
    }

    /**
     * Rotates a delta vector about the origin by the negative map rotation; e.g. with rotation 90,
     * (10, 0) becomes (0, -10).
     */
    private float[] rotatePoint(final float x, final float y) {

        float[] points = new float[] { x, y };
        Matrix matrix = new Matrix();
        matrix.setRotate(transform.getRotation() * -1);
        matrix.mapPoints(points);
        return points;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        float[] points = rotatePoint(distanceX, distanceY);
        distanceX = points[0];
        distanceY = points[1];

        if (!clearCallbackAndGetView().getTileLayer().onScroll(e1, e2, distanceX, distanceY, clearCallbackAndGetView())) {
            // The int casts drop fractional distances, so each event moves the map by whole
            // pixels.
            clearCallbackAndGetView().scrollBy((int) distanceX, (int) distanceY);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        clearCallbackAndGetView().getTileLayer().onUp(e, clearCallbackAndGetView());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Wendet die Transformationsmatrix auf eine Kopie des Events an, sofern die Karte gedreht ist.
     *
     * @param event     das ursprüngliche Event
     * @param transform die aktuelle Transformation der Karte
     * @return das transformierte oder das ursprüngliche Event
     */
    private MotionEvent transformEvent(MotionEvent event, MapTransform transform) {

        if (transform.getRotation() != 0f) {

            // Working on a copy leaves the caller's event unchanged.
            MotionEvent rotated = MotionEvent.obtain(event);

            // MotionEvent.transform exists only from Honeycomb on; on earlier versions only the
            // primary pointer's location is mapped and set on the copy.
            if (AppUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                float[] points = new float[] { event.getX(), event.getY() };
                transform.getMatrix().mapPoints(points);
                rotated.setLocation(points[0], points[1]);
            } else {
                rotated.transform(transform.getMatrix());
            }

            event = rotated;
        }

        return event;
    }
}
