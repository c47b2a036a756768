/*
 * Overlays a centre marker on a map panel and routes the panel's touch handling through an
 * internal MapPanelAnimator, which owns the expand/collapse state and the touch state. Touches go
 * to the animator while expanding is enabled. The animator reports state and touch changes back to
 * this view, which keeps the markerSelected and hideCenterMarker flags that decide what
 * dispatchDraw paints. A location result from the map releases the touch and redraws. Most public
 * methods only forward to the animator, so callers register listeners and animators here rather
 * than on it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapLocationListener;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.MapPanelAnimator;
import de.talnolor.ui.PanelStateListener;
import de.talnolor.ui.TouchStateListener;
import de.talnolor.ui.animation.AnimatorProvider;

/**
 * Layout to encapsulate the map input panel and the crosshair on the center of the map.
 */
public class RequestScreenMapInputLayout extends FrameLayout implements MapLocationListener, PanelStateListener, TouchStateListener {
    /**
     * Created in initialize and never replaced, so listeners and animators added through this view
     * stay on one animator for the view's lifetime.
     */
    private MapPanelAnimator mapInput;

    /**
     * Marker to be drawn in the center of this view.
     */
    private Drawable selectedMarker;
    private Drawable normalMarker;

    /**
     * State definitions.
     */
    private boolean expandingEnabled;
    /**
     * Set when the touch state becomes 1 and cleared by releaseTouch after a location result;
     * while set, the marker drawn is normalMarker.
     */
    private boolean markerSelected = false;
    /**
     * Cleared when the panel leaves state 1 or when the touch state becomes 1; while true, no
     * marker is drawn at all.
     */
    private boolean hideCenterMarker = false;

    /**
     * Custom marker offsets
     */
    private int markerOffsetHorizontal;
    private int markerOffsetVertical;

    public RequestScreenMapInputLayout(Context context) {
        super(context);
        initialize();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Every constructor runs this. Registering this view as state and height listener is what
     * makes onStateChanged and onTouchStateChanged fire.
     */
    private void initialize() {
        expandingEnabled = false;
        mapInput = new MapPanelAnimator(getContext());
        mapInput.addStateListener(this);
        mapInput.addHeightListener(this);

        selectedMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_selected);
        normalMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_normal);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn first so the marker lies on top of the map.
        super.dispatchDraw(canvas);

        if (!expandingEnabled || hideCenterMarker) {
            return;
        }

        Drawable marker;
        // Panel state 1 or a current touch picks the drawable in normalMarker; any other case uses
        // selectedMarker.
        if (mapInput.getState() == 1 || markerSelected) {
            marker = normalMarker;
        } else {
            marker = selectedMarker;
        }

        // Centres the marker on the canvas, then shifts it by the offsets; e.g. a 1080x1920 canvas
        // and a 48x48 marker with a vertical offset of -24 give bounds 516,912 to 564,960.
        final int halfW = marker.getIntrinsicWidth() / 2;
        final int halfH = marker.getIntrinsicHeight() / 2;
        final int midW = canvas.getWidth() / 2;
        final int midH = canvas.getHeight() / 2;

        marker.setBounds(
                midW - halfW + markerOffsetHorizontal,
                midH - halfH + markerOffsetVertical,
                midW + halfW + markerOffsetHorizontal,
                midH + halfH + markerOffsetVertical);

        marker.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning false keeps the event going to the children, so the map still gets its
        // gestures while the animator only observes them.
        if (expandingEnabled) {
            mapInput.onTouch(this, ev);
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Set whether the user should be able to expand this view.
     * doesn't do anything if the setting is not changed from the current setting.
     *
     * @param expandingEnabled whether expanding is enabled
     */
    public void setExpandingEnabled(boolean expandingEnabled) {
        // The marker is drawn only while expanding is enabled, so a change of this flag needs a
        // redraw.
        if (this.expandingEnabled != expandingEnabled) {
            this.expandingEnabled = expandingEnabled;
            invalidate();
        }
    }

    /**
     * Add state animators.
     */
    public void addStateAnimators(final AnimatorProvider state, final AnimatorProvider listener) {
        mapInput.addStateAnimators(state, listener);
    }

    /**
     * Add a set of touch animators.
     */
    public void addTouchAnimators(final AnimatorProvider state, final AnimatorProvider touch) {
        mapInput.addTouchAnimators(state, touch);
    }

    /**
     * Remove all previously set animators.
     */
    public void clearAnimators() {
        mapInput.clearAnimators();
    }

    /**
     * Set the map screen used by the panel animator.
     *
     * @param map the map screen, may be null
     */
    public void setMapScreen(@Nullable BasicMapScreen map) {
        mapInput.setMapScreen(map);
    }

    public void setMarkerOffsetHorizontal(int offset) {
        // Offsets are in pixels and added to both edges of the marker bounds, moving it without
        // resizing it.
        if (markerOffsetHorizontal != offset) {
            markerOffsetHorizontal = offset;
            invalidate();
        }
    }

    public void setMarkerOffsetVertical(int offset) {
        if (markerOffsetVertical != offset) {
            markerOffsetVertical = offset;
            invalidate();
        }
    }

    public void addPanelStateListener(PanelStateListener listener) {
        mapInput.addStateListener(listener);
    }

    public void removePanelStateListener(PanelStateListener listener) {
        mapInput.removeStateListener(listener);
    }

    public void addTouchStateListener(TouchStateListener listener) {
        mapInput.addHeightListener(listener);
    }

    public void removeTouchStateListener(TouchStateListener listener) {
        mapInput.removeHeightListener(listener);
    }

    public void collapse() {
        mapInput.collapse();
    }

    public void expand() {
        mapInput.expand();
    }

    public void animateToState(final boolean expand) {
        mapInput.animateToState(expand);
    }

    public int getState() {
        return mapInput.getState();
    }

    public int getTouchState() {
        return mapInput.getTouchState();
    }

    @Override
    public void onStateChanged(final int fromState) {
        // Leaving state 1 brings a hidden marker back; postInvalidate schedules the redraw and,
        // unlike invalidate, works from any thread.
        if (fromState == 1) {
            hideCenterMarker = false;
        }
        postInvalidate();
    }

    @Override
    public void onTouchStateChanged(final int newState) {
        switch (newState) {
            // Only touch state 1 is handled; other touch states leave the flags unchanged, and the
            // marker returns to unselected only through releaseTouch.
            case 1:
                markerSelected = true;
                setHideCenterMarker(false);
                invalidate();
                break;
        }
    }

    @Override
    public void onLocationFound(@NonNull final Location2 mapCenter) {
        // unused
    }

    @Override
    public void onLocationResult(@NonNull final Location2 mapCenter, final boolean dragged) {
        // The dragged flag is ignored; any location result ends the touch.
        releaseTouch();
    }

    private void releaseTouch() {
        // Tells the animator the touch is over before the flag is cleared and the marker redrawn.
        mapInput.onTouchRelease();
        markerSelected = false;
        invalidate();
    }

    public boolean isTouched() {
        // Touch state 1 is the same value that onTouchStateChanged treats as the start of a touch.
        return mapInput.getTouchState() == 1;
    }

    public void setHideCenterMarker(final boolean hideCenterMarker) {
        this.hideCenterMarker = hideCenterMarker;
        invalidate();
    }
}
