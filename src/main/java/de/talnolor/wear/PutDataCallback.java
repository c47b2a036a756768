/*
 * Receives the result of writing a data item and hands it to the caller's callback when one was
 * supplied; with a null callback the outcome is ignored.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class PutDataCallback implements ResultCallback {

    final WearClient client;
    final WearResultCallback callback;

    PutDataCallback(WearClient client, WearResultCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // Assumes a DataApi.DataItemResult; any other Result type throws ClassCastException.
        handleResult((DataApi.DataItemResult)result);
    }

    public void handleResult(DataApi.DataItemResult result)
    {
        if (callback!=null) callback.onResult(result);
    }
}
