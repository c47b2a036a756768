package de.talnolor.data.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import static de.talnolor.data.rss.RssSyncService.EXTRA_ERROR_MESSAGE;
import static de.talnolor.data.rss.RssSyncService.EXTRA_RESULT_STATUS;
import static de.talnolor.data.rss.RssSyncService.RESULT_CANCELLED;
import static de.talnolor.data.rss.RssSyncService.RESULT_ERROR;
import static de.talnolor.data.rss.RssSyncService.RESULT_SUCCESS;
import static de.talnolor.data.rss.RssSyncService.UPDATE_RES;

/**
 * A {@link BroadcastReceiver} handling UPDATE_RES events of
 * {@link RssSyncService rssupdateservice}.
 */
public class RssSyncService$UpdateReceiver extends BroadcastReceiver {
    /**
     * When true, the receiver detaches after its first broadcast, whatever the status.
     */
    private boolean unregisterOnReceive;

    public RssSyncService$UpdateReceiver() {
        this(false);
    }

    public RssSyncService$UpdateReceiver(boolean unregisterSelf) {
        unregisterOnReceive = unregisterSelf;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status reads as -1 and falls to the unknown branch.
        int stat = intent.getIntExtra(EXTRA_RESULT_STATUS, -1);

        switch (stat) {
        case RESULT_CANCELLED:
            onCancelled();
            break;
        case RESULT_SUCCESS:
            onSuccess();
            break;
        case RESULT_ERROR:
            final String m = intent.getStringExtra(EXTRA_ERROR_MESSAGE);
            onError(m);
            break;
        default:
            if (AppUtils.isDebugBuild()) {
                // Unknown statuses are logged only in debug builds and otherwise ignored.
                Log.wtf("UpdateReceiver", "Received unknown result status " + stat);
            }
        }
        // Unregistering comes after the handler, so subclass callbacks run first.
        if (unregisterOnReceive) {
            unregister(context);
        }
    }

    /**
     * called when the sync occurred successfully.
     */
    public void onSuccess() {
    }

    /**
     * called when the sync was cancelled.
     */
    public void onCancelled() {
    }

    /**
     * called when the sync error occurred.
     *
     * @param error - an optional error message
     */
    public void onError(@Nullable String error) {
    }

    /**
     * register this receiver.
     *
     * @param lm - a context used to get the {@link LocalBroadcastManager}
     */
    public void register(Context lm) {
        // Listens only for local broadcasts of this app. Each register needs a matching unregister
        // unless the receiver removes itself.
        LocalBroadcastManager.getInstance(lm)
            .registerReceiver(this, new IntentFilter(UPDATE_RES));
    }

    /**
     * unregister this receiver.
     *
     * @param lm - a context used to get the {@link LocalBroadcastManager}
     */
    public void unregister(Context lm) {
        LocalBroadcastManager.getInstance(lm).unregisterReceiver(this);
    }

}
