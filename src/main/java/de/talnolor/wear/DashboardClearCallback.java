/*
 * Forwards the outcome of clearing the phone-side dashboard connection on the wear data layer to
 * an optional caller callback. Each of the three outcomes is passed on unchanged, and with a null
 * callback all three do nothing.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

class DashboardClearCallback implements WearResultCallback {

    final WearDataSender sender;
    final WearResultCallback callback;

    DashboardClearCallback(WearDataSender sender, WearResultCallback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onUnavailable() {
        if (callback != null) {
            callback.onUnavailable();
        }
    }

    @Override
    public void onError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

}
