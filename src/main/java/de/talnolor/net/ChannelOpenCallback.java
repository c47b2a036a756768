/*
 * Completes the channel-open step of a WearHttpTask. On success it stores the opened channel on
 * the task and only then signals the SessionCallback. Error messages are wrapped into a plain
 * Exception.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.ChannelApi;

import de.talnolor.wear.WearResultCallback;

class ChannelOpenCallback implements WearResultCallback {

    final WearHttpTask session;
    final SessionCallback callback;

    ChannelOpenCallback(WearHttpTask wearHttpTask, SessionCallback callback) {
        this.session = wearHttpTask;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // The cast assumes the result came from a channel-open request.
        session.channel = ((ChannelApi.OpenChannelResult) result).getChannel();
        callback.onSuccess();
    }

    @Override
    public void onUnavailable() {
        // Reaching this means the session ran without a wearable connection, so it fails loudly
        // instead of reporting through the callback.
        throw new RuntimeException("WearNetworkSession used without wear availablility! This must not happen!");
    }

    @Override
    public void onError(String errorMessage) {
        callback.onError(new Exception(errorMessage));
    }

}
