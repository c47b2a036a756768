package de.talnolor.data.rss;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Loads all rss channels into memory
 */
public class RssChannelListLoader extends RssAsyncTask<List<RssChannel>> {
    final Context context;
    private final RssDatabase store;

    public RssChannelListLoader(Context context) {
        this.context = context;
        store = new RssDatabase(context);
    }

    /**
     * Refreshes all channels' news and synchronizes to the remote server.
     */
    public void refresh() {
        // Without a callback, the sync starts but nobody is notified.
        load(null, null);
    }

    /**
     * Refreshes all channels' news and synchronizes to the remote server.
     */
    @Override
    public void load(List<RssChannel> channels, @Nullable RssCallback<List<RssChannel>> callback) {
        if (callback != null) {
            // The receiver is registered before the service starts, so the result cannot arrive
            // first. It unregisters after the first result, which may come from a sync started
            // elsewhere.
            registerAndSync(callback);
        }
        context.startService(new Intent(context, RssSyncService.class));
    }

    private void registerAndSync(@NonNull RssCallback<List<RssChannel>> callback) {
        RssChannelListReceiver receiver = new RssChannelListReceiver(this, true, callback);
        receiver.register(context);
    }

    /**
     * @return All channels stored in local database.
     */
    public List<RssChannel> getChannels() {
        // Reads only the local database; no network.
        return store.loadChannels();
    }

    @Override
    protected void finalize() throws Throwable {
        store.close();
        super.finalize();
    }
}
