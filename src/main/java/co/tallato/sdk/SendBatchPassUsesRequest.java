package co.tallato.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;

/**
 * Sends queued pass uses to the server, allowing only one sync at a time through the SDK-wide
 * in-progress flag. Every exit path must clear that flag, or later syncs never start.
 */
public class SendBatchPassUsesRequest implements JsonRestRequestListener {

    public interface SendBatchPassCallback {

        void onFinish();
    }

    private Context context;
    private String TAG = getClass().getSimpleName();
    private long lastSentPassUseId;

    public SendBatchPassUsesRequest(Context context) {
        this.context = context;
    }

    public void execute() {
        // If a sync is already running, this call does nothing.
        if (!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {
            // Switch variable to prevent other threads from trying to send
            // while this one is still running
            TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(true);
            // Check for internet access; if we don't have internet, we can't
            // sync.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network nothing is sent. The flag is cleared so a later call can try
            // again.
            if (activeNetInfo != null) {
                try {
                    // Only the rows queued up to now are sent, so only those are deleted on success.
                    lastSentPassUseId = LocalPassUseDatabaseManager.getInstance(context).getLastQueuedPassUseId();
                    LocalPassUseDatabaseManager.getInstance(context).sendQueuedPassUsesToServer(context, this);
                } catch (JSONException e) {
                    // The queue is kept here, and only the flag is reset.
                    TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
                }
            } else {
                TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d(TAG, "onSuccessfulResponse() called with: " + "response = [" + response + "]");
        // A null response means the queue was empty. Both branches clear the flag and then delete
        // the sent rows from the queue table.
        if (response == null) {
            Log.d(TAG, "onSuccessfulResponse() queue is empty, switched to false");
        } else {
            Log.e(TAG, response.toString());
            Log.d(TAG, "onSuccessfulResponse() queue was successful, switched to false");
        }
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
        // Queued rows are deleted only on a successful response. An erroneous response leaves them
        // for the next attempt.
        LocalPassUseDatabaseManager.getInstance(context).deleteAllRowFromQueuedPassUsesTable(lastSentPassUseId);
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        Log.e(TAG, "onErroneousResponse switched to false");
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
    }
}
