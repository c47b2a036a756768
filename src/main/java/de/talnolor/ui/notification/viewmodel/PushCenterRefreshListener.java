/*
 * Forwards each swipe-to-refresh gesture from the SwipeRefreshLayout to the push center's refresh
 * method.
 */
package de.talnolor.ui.notification.viewmodel;

import android.support.v4.widget.SwipeRefreshLayout;

class PushCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PushCenterMain main;

    PushCenterRefreshListener(PushCenterMain main) {
        this.main = main;
    }

    @Override
    public void onRefresh() {
        main.refresh();
    }

}
