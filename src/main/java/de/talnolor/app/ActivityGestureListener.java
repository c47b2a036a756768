/*
 * Passes fling gestures to the topmost screen when it is a PageSetFragment and returns its answer.
 * For any other top screen the fling is reported as unhandled (false).
 */
package de.talnolor.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.talnolor.framework.PageSetFragment;

class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TalnolorBaseApp activity;

    ActivityGestureListener(TalnolorBaseApp activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        if (activity.getTopScreen(false) instanceof PageSetFragment) {
            return ((PageSetFragment) activity.getTopScreen(false)).onFling(e1, e2, velX, velY);
        }
        return false;
    }
}
