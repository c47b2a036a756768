package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;

/**
 * Listener for a reload of the network map list.
 */
class RefreshCallback implements ConnectionUpdateListener {
    final NetworkMapHost screen;

    RefreshCallback(NetworkMapHost screen) {
        this.screen = screen;
    }

    @Override
    public void notifyDetailChange(ServiceResult serviceResult) {
        // A detail change only stops the spinner; the items are left as they are.
        if (screen.refreshLayout != null) {
            screen.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void notifyUpdate() {
        // Items and views are refreshed on the main looper, because the list reads the items there
        // while it lays out.
        new Handler(Looper.getMainLooper()).post(new NotifyRefreshRunnable(this));
    }
}
