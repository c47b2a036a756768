/*
 * Wraps the callback of a config push to wear. On success it records the app's version code under
 * lastsyncversion in the WearUtils store, which WearUtils.needsConfigSync compares later, and then
 * forwards each outcome to the optional caller callback, logging failures in debug builds.
 */
package de.talnolor.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.AppUtils;

final class WearConfigCallback implements WearResultCallback {

    final Context context;
    final WearResultCallback callback;

    WearConfigCallback(Context context, WearResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // store last synced version
        RecordStoreMap store = RecordStoreMap.open(context, "WearUtils");
        // Stored as a decimal string because the store holds strings; needsConfigSync reads it
        // back with Integer.parseInt.
        store.putString("lastsyncversion", AppUtils.getVersionCode() + "");

        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onUnavailable() {
        if (AppUtils.isDebugBuild()) {
            Log.e("WearUtils", "Tried sending config to wear. Wear is not available");
        }

        if (callback != null) {
            callback.onUnavailable();
        }
    }

    @Override
    public void onError(String message) {
        if (AppUtils.isDebugBuild()) {
            Log.e("WearUtils", "Error sending config to wear: " + message);
        }

        if (callback != null) {
            callback.onError(message);
        }
    }

}
