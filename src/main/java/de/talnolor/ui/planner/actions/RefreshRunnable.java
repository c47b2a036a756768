/*
 * Shows or hides the loading indicator of the details fragment. It uses the swipe-refresh spinner
 * when swipe refresh is enabled and push is available, and the loadProgress view otherwise.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

class RefreshRunnable implements Runnable {

    final ConnectionDetailsFragment screen;

    final boolean refreshing;

    RefreshRunnable(ConnectionDetailsFragment screen, boolean elementAt) {
        this.screen = screen;
        refreshing = elementAt;
    }

    @Override
    public void run() {
        if (AppConfig.getInstance().usesSwipeRefresh() && screen.isPushAvailable()) {
            // Without a refresh layout nothing is updated; the fallback progress view is not used
            // in that case.
            if (screen.refreshLayout != null) {
                screen.refreshLayout.setRefreshing(refreshing);
            }
        } else {
            ViewUtils.setVisible(screen.loadProgress, refreshing);
        }
    }
}
