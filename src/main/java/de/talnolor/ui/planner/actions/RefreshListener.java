/*
 * Swipe-to-refresh handler for the details screen; each pull calls the screen's setupToolbar.
 */
package de.talnolor.ui.planner.actions;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConnectionDetailsFragment screen;

    RefreshListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        this.screen.setupToolbar();
    }
}
