/*
 * Completes a displayed search on the UI side. It reports the loaded data to the overview screen,
 * stops the swipe-refresh spinner when the layout has one, and refreshes the app.
 */
package de.talnolor.ui.planner.actions;

class RefreshDoneRunnable implements Runnable {

    final SearchResultListener owner;

    RefreshDoneRunnable(SearchResultListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.owner.onDataLoaded();


        if (owner.owner.swipeRefresh != null) {
            owner.owner.swipeRefresh.setRefreshing(false);
        }
        owner.owner.talnolorContext.getTalnolorApp().refresh();
    }

}
