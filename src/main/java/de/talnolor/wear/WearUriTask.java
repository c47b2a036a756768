/*
 * Deferred deletion: when run, it deletes data items at the stored URI through WearClient, passing
 * the all flag and callback as given. Errors reach the callback only when it is non-null.
 */
package de.talnolor.wear;

import android.net.Uri;

class WearUriTask extends WearTask {

    private Uri uri;
    private boolean all;

    WearUriTask(WearClient client, Uri uri, boolean all, WearResultCallback callback) {
        super(client, callback);
        this.uri = uri;
        this.all = all;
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
        client.deleteDataItems(uri, all, callback);
    }

}
