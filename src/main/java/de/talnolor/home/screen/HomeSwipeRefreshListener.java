/*
 * Turns a pull-to-refresh into a manual home refresh and hides the spinner right away, without
 * waiting for the location request it started.
 */
package de.talnolor.home.screen;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeFragment home;

    HomeSwipeRefreshListener(HomeFragment homeScreen) {
        super();
        home = homeScreen;
    }

    @Override
    public void onRefresh() {
        home.refresh(false, true);

        // hide refresh indicator
        if(home.swipeRefresh != null) {
            home.swipeRefresh.setRefreshing(false);
        }
    }
}
