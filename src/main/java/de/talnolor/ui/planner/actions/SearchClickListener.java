/*
 * Starts a new search from the overview screen.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.request2.SearchMode;

class SearchClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen screen;

    SearchClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Progress is shown on the clicking thread first; the request itself is set in
        // SearchRunnable on a new background thread.
        this.screen.showSearchProgress(true, SearchMode.SEARCH);
        new Thread(new SearchRunnable(this)).start();
    }
}
