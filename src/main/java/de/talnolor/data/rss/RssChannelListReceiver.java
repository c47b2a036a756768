/*
 * Bridges the sync service's result broadcast to an RssCallback for a channel list. On success it
 * reads all channels back from a new RssDatabase, hands them to the callback and closes that
 * store; cancel and error are passed on after the base handlers run.
 */
package de.talnolor.data.rss;

import android.support.annotation.Nullable;

import java.util.List;

class RssChannelListReceiver extends RssSyncService$UpdateReceiver {
    final RssChannelListLoader outer;
    final RssCallback<List<RssChannel>> callback;

    RssChannelListReceiver(RssChannelListLoader outer, boolean unregisterOnReceive, RssCallback<List<RssChannel>> callback) {
        super(unregisterOnReceive);
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        RssDatabase store = new RssDatabase(outer.context);
        List<RssChannel> list = store.loadChannels();
        callback.onSuccess(list);
        store.close();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        callback.onCancelled();
    }

    @Override
    public void onError(@Nullable String error) {
        super.onError(error);
        callback.onError(error);
    }

}
