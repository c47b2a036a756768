/*
 * Receives the outcome of asking a channel for its input stream and passes it unchanged to the
 * caller's callback, which must be non-null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Channel;

class InputStreamCallback implements ResultCallback
{
    final WearClient client;
    final WearResultCallback callback;

    InputStreamCallback(WearClient client, WearResultCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // Assumes the Result is a Channel.GetInputStreamResult; any other type throws
        // ClassCastException.
        handleResult((Channel.GetInputStreamResult)result);
    }

    public void handleResult(Channel.GetInputStreamResult result)
    {
        callback.onResult(result);
    }
}
