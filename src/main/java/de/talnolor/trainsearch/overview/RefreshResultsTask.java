/*
 * Runs on the UI thread to hand the overview's current journey list to its adapter, redraw the
 * list and show or hide the offline notice.
 */
package de.talnolor.trainsearch.overview;

import de.talnolor.utils.ViewUtils;

class RefreshResultsTask implements Runnable {
    final TrainSearchOverviewScreen screen;

    RefreshResultsTask(TrainSearchOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.adapter.setJourneys(screen.journeys);
        screen.adapter.notifyDataSetChanged();
        ViewUtils.setVisible(screen.offlineView, screen.offline);
    }
}
