/*
 * Swipe-to-refresh handler that reruns the permission check and location lookup through
 * NearbyLocationsScreen.getRequest.
 */
package de.talnolor.ui.screens;

import android.support.v4.widget.SwipeRefreshLayout;

class NearbyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NearbyLocationsScreen screen;

    NearbyRefreshListener(NearbyLocationsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.getRequest();
    }
}
