package de.talnolor.ui.groupplanner;

import android.graphics.Rect;
import android.view.View;

/**
 * Scrolls the enclosing list so that the last row (the placeholder next to it) is on screen.
 */
class ShowLastRunnable implements Runnable {
    final GroupPlannerAdapter adapter;

    ShowLastRunnable(GroupPlannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        View row = adapter.loadingBottom;
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
    }
}
