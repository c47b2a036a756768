/*
 * As soon as a scroll is detected, asks the layout's parent to stop intercepting touch events, so
 * an enclosing container cannot take over the swipe. Returning false leaves the event unconsumed.
 */
package de.talnolor.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalSwipeLayout layout;

    SwipeGestureListener(HorizontalSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (layout.getParent() != null) {
            layout.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
