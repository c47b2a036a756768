package de.talnolor.net;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hands each job its own HttpRequester, so cancelling one job leaves the others running. On a
 * watch, requests go through the paired phone.
 */
public class RequesterFactory {

    public static HttpRequester create(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return new WearHttpTask(context);
        }
        return new HttpRequester();
    }
}
