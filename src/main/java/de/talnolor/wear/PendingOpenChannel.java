/*
 * Deferred channel open, queued by WearClient.openChannel while disconnected. run calls
 * openChannel again once connected; failures before then reach the same non-null callback through
 * onUnavailable or onError.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

class PendingOpenChannel extends WearTask
{
    private String channelName;

    PendingOpenChannel(WearClient client, String channel, @NonNull WearResultCallback callback)
    {
        super(client, callback);
        this.channelName = channel;
    }

    @Override
    public void onUnavailable() {
        callback.onUnavailable();
    }

    @Override
    public void onError(String message)
    {
        callback.onError(message);
    }

    @Override
    public void run()
    {
        client.openChannel(channelName, callback);
    }
}
