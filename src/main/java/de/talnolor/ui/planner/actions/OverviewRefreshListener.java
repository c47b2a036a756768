/*
 * Handles the swipe-to-refresh gesture on the overview screen by calling its getRequest.
 * RefreshDoneRunnable stops the spinner later.
 */
package de.talnolor.ui.planner.actions;

import android.support.v4.widget.SwipeRefreshLayout;

class OverviewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ConnectionOverviewScreen screen;

    OverviewRefreshListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.getRequest();
    }

}
