/*
 * Swipe-to-refresh listener that reloads the journey details fragment on each pull.
 */
package de.talnolor.ui.screens;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final JourneyDetailsFragment screen;

    RefreshListener(JourneyDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.reload();
    }

}
