/*
 * Deferred step that, when run, asks the WearClient for the input stream of the stored channel and
 * hands the result to the callback. Errors and unavailability are forwarded without a null check,
 * so the callback must be non-null.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.wearable.Channel;

class WearChannelOpenTask extends WearTask {

    private Channel channel;

    WearChannelOpenTask(WearClient client, Channel channel, @NonNull WearResultCallback callback) {
        super(client, callback);
        this.channel = channel;
    }

    @Override
    public void onUnavailable() {
        callback.onUnavailable();
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }

    @Override
    public void run() {
        client.getInputStream(channel, callback);
    }

}
