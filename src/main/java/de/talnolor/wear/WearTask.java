package de.talnolor.wear;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

abstract class WearTask implements ErrorCallback, Runnable {

    protected final WearClient client;
    protected final ResultCallback2 callback;

    public WearTask(@NonNull WearClient client, @Nullable ResultCallback2 resultCallback) {
        this.client = client;
        this.callback = resultCallback;
    }

}
