/*
 * Relays connection callbacks to the map list. Both notifyDetailChange and notifyUpdate post a
 * NotifyDataRunnable to the main looper, and that runnable tells the host's adapter that its data
 * changed.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;

class DataChangeListener implements ConnectionUpdateListener {
    final NetworkMapHost screen;

    DataChangeListener(NetworkMapHost screen) {
        this.screen = screen;
    }

    private void postNotify() {
        new Handler(Looper.getMainLooper()).post(new NotifyDataRunnable(this));
    }

    @Override
    public void notifyDetailChange(ServiceResult serviceResult) {
        postNotify();
    }

    @Override
    public void notifyUpdate() {
        postNotify();
    }
}
