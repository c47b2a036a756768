/*
 * Asks a scroll container to bring a child view's rectangle on screen. The left/top offset is
 * captured when the task is created, and the view's width and measured height are read when the
 * task runs.
 */
package de.talnolor.ui.notification.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

class ScrollToViewRunnable implements Runnable {
    final SubscriptionEntryAdapter adapter;
    final ViewGroup scrollView;
    final View view;
    final int left;
    final int top;

    ScrollToViewRunnable(SubscriptionEntryAdapter adapter, int left, int top, View view, ViewGroup scrollView) {
        this.adapter = adapter;
        this.left = left;
        this.top = top;
        this.view = view;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        final int height = this.view.getMeasuredHeight();
        // The rectangle is in the container's coordinates: left 0, top 300, width 200 and height
        // 80 give (0, 300, 200, 380).
        this.scrollView.requestRectangleOnScreen(new Rect(this.left, this.top, this.left + this.view.getWidth(), this.top + height));
    }
}
