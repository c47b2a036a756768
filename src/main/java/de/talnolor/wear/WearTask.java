/*
 * Base for deferred wear operations that run later against a WearClient and report to a callback.
 * The client is required; the callback may be null.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

abstract class WearTask implements ErrorCallback, Runnable {

    protected final WearClient client;
    protected final WearResultCallback callback;

    public WearTask(@NonNull WearClient client, @Nullable WearResultCallback resultCallback) {
        this.client = client;
        this.callback = resultCallback;
    }

}
