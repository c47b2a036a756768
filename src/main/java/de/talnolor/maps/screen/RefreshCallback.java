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
        // Items are refreshed on the calling thread. The view update is posted to the main looper,
        // because views may only be touched there.
        screen.adapter.refresh();
        new Handler(Looper.getMainLooper()).post(new NotifyRefreshRunnable(this));
    }
}
