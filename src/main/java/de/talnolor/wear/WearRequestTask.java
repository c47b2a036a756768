/*
 * Deferred data item push: when run, it calls WearClient.putDataItem with the stored request and
 * callback. Errors and unavailability reach the callback only when one was given.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.PutDataMapRequest;

class WearRequestTask extends WearTask {

    private PutDataMapRequest request;

    WearRequestTask(WearClient client, PutDataMapRequest request, WearResultCallback callback) {
        super(client, callback);
        this.request = request;
    }

    @Override
    public void onError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    @Override
    public void onUnavailable() {
        if (callback != null) {
            callback.onUnavailable();
        }
    }

    @Override
    public void run() {
        client.putDataItem(request, callback);
    }

}
