package de.talnolor.ui.planner.actions;

import de.talnolor.data.request2.LocationPosition;

/**
 * Resubmits the overview's request on a background thread.
 */
class SearchRunnable implements Runnable {
    final SearchClickListener searchClick;

    SearchRunnable(SearchClickListener searchClick) {
        this.searchClick = searchClick;
    }

    @Override
    public void run() {
        // The start position (first/last search) is cleared before the request is set again.
        this.searchClick.screen.request.setStartPosition((LocationPosition) null);
        this.searchClick.screen.setRequest(this.searchClick.screen.request);
    }
}
