/*
 * Relays each result, unavailability notice and error to an inner callback and keeps the sender
 * alongside it. When the inner callback is null, every event becomes a no-op, so callers may pass
 * none.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

class ForwardingCallbackD implements WearResultCallback
{
    final WearDataSender sender;
    final WearResultCallback callback;

    ForwardingCallbackD(WearDataSender sender, WearResultCallback callback)
    {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result)
    {
        if (callback!=null) callback.onResult(result);
    }

    @Override
    public void onUnavailable() {
        if (callback!=null) callback.onUnavailable();
    }

    @Override
    public void onError(String error)
    {
        if (callback!=null) callback.onError(error);
    }
}
