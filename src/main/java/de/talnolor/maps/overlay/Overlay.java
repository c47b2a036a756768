/*
 * Base type for map overlays. draw is the one method each subclass must implement. Every input
 * hook returns false and every lifecycle hook does nothing unless a subclass overrides it. The
 * class also holds a z-index and an enabled flag for the map view to read.
 */
package de.talnolor.maps.overlay;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import de.talnolor.maps.view.MapView;

public abstract class Overlay {
    /**
     * Defaults to the largest int, so an overlay whose z-index is never set has the highest
     * possible value.
     */
    private int zIndex = Integer.MAX_VALUE;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Called with a shadow flag. The subclasses shown draw their content only when it is false,
     * except the secondary bitmap in BitmapBubbleOverlay.
     */
    protected abstract void draw(Canvas c, MapView mapView, boolean shadow);

    public void onAttach(MapView mapView) {
    }

    public void onDetach(MapView mapView) {
    }

    public void onRelease() {
    }

    public void setSelected(boolean selected) {
    }

    /**
     * The input hooks all return false unless overridden. For example, BubbleOverlay returns true
     * from onSingleTap when its icon is hit.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
        return false;
    }

    public boolean onDown(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onTouchUp(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onSingleTap(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, MapView mapView) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e, MapView mapView) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, MapView mapView) {
        return false;
    }

    public void onTouchEvent(MotionEvent e, MapView mapView) {
    }

}
