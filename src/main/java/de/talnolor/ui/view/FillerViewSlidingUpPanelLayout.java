package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.utils.ViewUtils;

public class FillerViewSlidingUpPanelLayout extends SlidingUpPanelLayout {
    public FillerViewSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores a down event which hits a ViewPagerSlidingPanelFillerView,
     * so the panel is not moved by touching the filler view.
     * All other events are handled as usual.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the down event is checked. A gesture started outside the filler view is handled
        // normally throughout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View viewHit = ViewUtils.findViewAtPoint(this, (int) event.getRawX(), (int) event.getRawY());

            if (viewHit instanceof ViewPagerSlidingPanelFillerView) {
                // Returning false for the down event means this layout does not take the gesture,
                // so the panel gets no further events of it.
                return false;
            }
        }

        return super.onTouchEvent(event);
    }
}
