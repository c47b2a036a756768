/*
 * Tracks a touch gesture on the pager so that a mostly horizontal drag stays with the ViewPager
 * instead of being intercepted by its parent. It also pauses every SwipeRefreshLayout ancestor
 * while the finger moves. The state lives in downX, downY and scrolling, and it is reset when the
 * gesture ends.
 */
package de.talnolor.home.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * OnTouchListener to determine direction of swipes
 * so the HomeModulePagerView can swipe vertically and horizontally
 */
class PagerTouchListener implements View.OnTouchListener {

    final HomeModulePagerView pagerView;
    // state
    int downX;
    int downY;
    boolean scrolling;

    PagerTouchListener(HomeModulePagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = Math.abs((int) event.getRawX() - downX);
                int diffY = Math.abs((int) event.getRawY() - downY);
                // The lock is taken once per gesture. For example, a down at (100, 200) and a move
                // to (130, 210) give diffX 30 > diffY 10, so parents are told not to intercept; a
                // mostly vertical drag leaves interception allowed.
                if (!scrolling && diffX > diffY) {
                    scrolling = true;
                    pagerView.viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                }
                ViewParent parent = pagerView.viewPager.getParent();
                // The refresh layouts are disabled on every move, whatever its direction, and
                // re-enabled only on up or cancel.
                while (parent != null) {
                    if (parent instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) parent).setEnabled(false);
                    }
                    parent = parent.getParent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerView.viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                scrolling = false;
                ViewParent parent1 = pagerView.viewPager.getParent();
                while (parent1 != null) {
                    if (parent1 instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) parent1).setEnabled(true);
                    }
                    parent1 = parent1.getParent();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
