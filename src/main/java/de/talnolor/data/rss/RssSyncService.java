/*
 * Background service that refreshes all RSS channels. Each start command launches at most one
 * worker thread, which downloads the channel list, fetches every feed, merges stored state and
 * writes the results to RssDatabase. The service is its own callback: every outcome is sent as a
 * local UPDATE_RES broadcast with a status code and optional error message, then finishSync clears
 * the syncing flag, closes the store and stops the service. httpClient is kept in a field so
 * onDestroy can cancel a running request.
 */
package de.talnolor.data.rss;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.main.XmlParser;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.UrlBuilder;
import de.talnolor.utils.ErrorMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Synchronize all rss channels and load news.
 */
public class RssSyncService extends Service implements RssCallback<List<RssChannel>> {
    private HttpRequester httpClient;
    /**
     * Guards against starting a second sync; it is set on the main thread and cleared from the
     * worker's callbacks.
     */
    private AtomicBoolean syncing = new AtomicBoolean(false);
    RssDatabase store;

    /**
     * Runs the channel synchronization of the given service.
     */
    static void access$4200(RssSyncService service, RssCallback callback) {
        // Static package-level hook that runs loadChannels of the given service with the given
        // callback.
        service.loadChannels(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSync();
        // START_STICKY asks the system to recreate the service if it is killed, which calls
        // onStartCommand and starts a sync again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpClient != null) {
            // Cancelling the shared client makes the worker's isCancelled checks report
            // cancellation instead of an error.
            httpClient.cancel();
        }
        syncing.set(false);
    }

    private void startSync() {
        // A start command that arrives while a sync is running does nothing.
        if (!syncing.get()) {
            syncing.set(true);
            new Thread(new RssSyncTask(this)).start();
        }
    }

    @Override
    public void onSuccess(List<RssChannel> channels) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(
            new Intent(UPDATE_RES)
                .putExtra(EXTRA_RESULT_STATUS, RESULT_SUCCESS)
        );
        finishSync();
    }

    @Override
    public void onCancelled() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(
            new Intent(UPDATE_RES)
                .putExtra(EXTRA_RESULT_STATUS, RESULT_CANCELLED)
        );
        finishSync();
    }

    @Override
    public void onError(String error) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(
            new Intent(UPDATE_RES)
                .putExtra(EXTRA_RESULT_STATUS, RESULT_ERROR)
                .putExtra(EXTRA_ERROR_MESSAGE, error)
        );
        finishSync();
    }

    private void finishSync() {
        syncing.set(false);
        // The store is closed after each outcome, so a later sync needs it to be usable again.
        store.close();
        stopSelf();
    }

    /**
     * load all channels
     */
    private void loadChannels(@NonNull RssCallback<List<RssChannel>> callback) {
        List<RssChannel> channels;
        int i;
        String m = null;

        // create HTTP client
        httpClient = RequesterFactory.create(this);


        // load list of rss channels
        String List_URL = AppFeatureConfig.getInstance().getStringValue("RSS_CHANNEL_LIST_URL");
        // A list URL that resolves to null ends the sync with an error before any request is made.
        if ((List_URL = UrlBuilder.resolveLanguage(this, List_URL)) == null) {
            callback.onError(getString(R.string.haf_error_rss_no_url));
            return;
        }
        byte[] data;
        try {
            data = httpClient.send(List_URL);
        } catch (NetworkException e) {
            // A failure after cancellation is reported as cancelled, not as an error.
            if (httpClient.isCancelled()) {
                callback.onCancelled();
            } else {
                callback.onError(ErrorMessages.getErrorMessage(this, e));
            }
            return;
        }

        channels = parseChannels(callback, httpClient, data);
        // parseChannels has already notified the callback when it returns null.
        if (channels == null) {
            return;
        }

        List<RssChannel> mergedChannels = new ArrayList<>();
        // load detail information of all rss channels
        for (i = 0; i < channels.size(); i++) {
            // Checked before each feed, so cancelling stops between channels, and channels fetched
            // so far are not saved.
            if (httpClient.isCancelled()) {
                callback.onCancelled();
                return;
            }
            RssChannel chan = channels.get(i);
            try {
                chan = RssChannelLoader.fetchChannel(this, chan, httpClient);
                mergedChannels.add(chan);
            } catch (NetworkException e) {

                e.setMessage(chan.getLabel() + ": " + e.getMessage());
                m = ErrorMessages.getErrorMessage(this, e);
                continue;
            } catch (OutOfMemoryError e) {
                callback.onError(getString(R.string.haf_error_rss_load_out_of_memory_error, chan.getTitle()));
                return;
            } catch (Exception e) {
                m = getString(R.string.haf_error_rss_load_error, chan.getTitle());
                continue;
            }

            // copy flags from old channel status
            try {
                // Merges flags and visit dates from the stored copy; if loading or merging throws,
                // the fetched values are kept.
                RssChannel oldChan = store.loadChannel(chan.getLabel());
                chan.mergeFrom(oldChan);
            } catch (Exception e) { }
        }

        // store all read channels
        for (i = 0; i < mergedChannels.size(); i++) {
            RssChannel c = mergedChannels.get(i);
            // Sort order follows position among fetched channels: with three listed and the second
            // failing, the others get 1 and 2.
            c.setSortOrder(i + 1);
            try {
                store.saveChannel(c, true);
            } catch (Exception e) {
                // A channel that fails to save is dropped from the reported list and its error
                // recorded.
                mergedChannels.remove(c);
                m = getString(R.string.haf_error_rss_store_error, c.getTitle());
            }
        }
        // Uses the full parsed list, so channels that failed to fetch stay in the database.
        RssDatabase.deleteUnlistedChannels(this, channels);

        // Any recorded message makes the whole run an error, although successful channels were
        // already saved.
        if (m != null) {
            callback.onError(m);
        } else {
            callback.onSuccess(mergedChannels);
        }
    }

    /**
     * Parse a list of RssChannels from returned data.
     *
     * @return List of parsed channels or null on error.
     */
    private List<RssChannel> parseChannels(@NonNull RssCallback<List<RssChannel>> callback,
                                           HttpRequester httpClient, byte[] data) {
        // JSON is tried first; a parse exception or a missing URL switches to the XML parser,
        // which fills the same list.
        List<RssChannel> mergedChannels = new ArrayList<>();
        boolean xmlFallback = false;

        try {
            RssChannelJsonParser p = new RssChannelJsonParser(mergedChannels);
            p.parseChannels(data);
            if (p.isMissingUrl()) {
                // Indicate that the parsing failed and trigger the fallback
                throw new Exception();
            }
        } catch (Exception e) {
            xmlFallback = true;
        }
        if (xmlFallback) {
            try {
                RssChannelListener channel = new RssChannelListener(mergedChannels);
                XmlParser parser = new XmlParser(channel);
                parser.parseBytes(data);
                if (channel.isIncomplete()) {
                    throw new Exception();
                }
            } catch (Exception e) {
                // As for the download, a parse failure after cancellation is reported as
                // cancelled.
                if (httpClient.isCancelled()) {
                    callback.onCancelled();
                } else {
                    callback.onError(getString(R.string.haf_error_rss_parse_error));
                }
                return null;
            }
        }

        return mergedChannels;
    }

    public static final String UPDATE_RES = "rsssyncservice_result_available";

    public static final String EXTRA_RESULT_STATUS = "extra_result_status";
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";

    /**
     * Status codes sent in EXTRA_RESULT_STATUS; receivers read a missing status as -1, which
     * matches none of them.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_ERROR = 4;
}
