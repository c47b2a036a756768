/*
 * Receives the result of a data-item delete and hands it to the caller's callback, if one was
 * given.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DeleteDataCallback implements ResultCallback {

    final WearClient client;
    final WearResultCallback callback;

    DeleteDataCallback(WearClient client, WearResultCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Result result) {
        // The cast assumes only a delete result arrives here; any other Result type throws
        // ClassCastException.
        handleResult((DataApi.DeleteDataItemsResult)result);
    }

    public void handleResult(@NonNull DataApi.DeleteDataItemsResult result)
    {
        if (callback!=null) callback.onResult(result);
    }
}
