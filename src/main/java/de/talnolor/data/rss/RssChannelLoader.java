/*
 * Refreshes a single RssChannel off the calling thread and saves it. fetchChannel downloads the
 * feed, parses it into a fresh channel and merges state from the given one; loadAndStore turns
 * each failure into a message, saves a successful result and reports to the callback.
 * RssSyncService also calls fetchChannel with its own requester.
 */
package de.talnolor.data.rss;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.UrlBuilder;
import de.talnolor.utils.ErrorMessages;

public class RssChannelLoader extends RssAsyncTask<RssChannel> {
    private final Context context;
    private final RssDatabase store;

    public RssChannelLoader(Context context) {
        this.context = context;
        store = new RssDatabase(context);
    }

    /**
     * The URL goes through resolveLanguage before the GET. The new channel starts with the old
     * title, URL and label, parseFeed replaces the title from the feed, and mergeFrom copies
     * enabled and visible flags, missing image fields and later visit dates from the old channel.
     * Any parse failure propagates as an exception.
     */
    public static RssChannel fetchChannel(Context context, RssChannel channel, HttpRequester requester) throws Exception {
        String url = UrlBuilder.resolveLanguage(context, channel.getUrl());
        byte[] data = requester.send(url, null, TalnolorDataTypes.HttpMethod.GET);

        RssChannel result = new RssChannel(channel.getTitle(), channel.getUrl(), channel.getLabel());
        result.parseFeed(data);
        result.mergeFrom(channel);

        return result;
    }

    /**
     * Updates a channel.
     *
     * @param channel The channel to sync.
     * @param notify  A final callback that is notified on errors or success.
     */
    @Override
    public void load(RssChannel channel, @NonNull RssCallback<RssChannel> notify) {
        // Starts a new thread on each call and returns at once.
        new Thread(new RssChannelLoadTask(this, channel, notify)).start();
    }

    final void loadAndStore(@NonNull RssChannel channel, @NonNull RssCallback<RssChannel> callback) {
        // create HTTP client
        HttpRequester requester = RequesterFactory.create(context);

        // fetch new content from server
        String error = null;

        // OutOfMemoryError needs its own catch because it is an Error, not an Exception; network
        // errors get the channel label prefixed to their message.
        try {
            channel = fetchChannel(context, channel, requester);
        } catch (NetworkException e) {
            e.setMessage(channel.getLabel() + ": " + e.getMessage());
            error = ErrorMessages.getErrorMessage(context, e);
        } catch (OutOfMemoryError e) {
            error = context.getString(R.string.haf_error_rss_load_out_of_memory_error, channel.getTitle());
        } catch (Exception e) {
            error = context.getString(R.string.haf_error_rss_load_error, channel.getTitle());
        }

        // Exactly one callback is made on every path: onError for a fetch or store failure,
        // otherwise onSuccess.
        if (error != null) {
            callback.onError(error);
        } else {
            try {
                store.saveChannel(channel, true);
            } catch (Exception e) {
                // On a failed save the items are cleared before the error is reported.
                channel.clearItems();
                error = context.getString(R.string.haf_error_rss_store_error, channel.getTitle());

                callback.onError(error);

                return;
            }
            callback.onSuccess(channel);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        store.close();
        super.finalize();
    }
}
