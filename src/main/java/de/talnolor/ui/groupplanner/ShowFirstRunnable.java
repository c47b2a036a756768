package de.talnolor.ui.groupplanner;

import android.graphics.Rect;
import android.view.View;

/**
 * Scrolls the enclosing list so that the first row (the placeholder next to it) is on screen.
 */
class ShowFirstRunnable implements Runnable {
    final GroupPlannerAdapter adapter;

    ShowFirstRunnable(GroupPlannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        View row = adapter.loadingTop;
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
    }
}
