package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * Receives a Wearable API result, plus the shared failure notifications.
 */
public interface WearResultCallback extends ErrorCallback
{
    void onResult(Result result);
}
