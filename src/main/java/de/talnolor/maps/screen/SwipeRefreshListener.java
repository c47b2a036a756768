/*
 * Reloads the network map host on a swipe-to-refresh gesture, the same reload that the refresh
 * command triggers.
 */
package de.talnolor.maps.screen;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NetworkMapHost screen;

    SwipeRefreshListener(NetworkMapHost screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.reload();
    }
}
