/*
 * Receives broadcasts and, on DownloadManager.ACTION_DOWNLOAD_COMPLETE, asks the Updater's shared
 * DownloadManager for the finished download's status. On success it opens the downloaded file,
 * hands the descriptor to each AgencyFeedObject in Updater.objectsToHold with that download id,
 * and queues it in fileList. After any broadcast, it passes every queued file to the Updater's
 * process. It then reports onCompleted or onError to the callback according to isFileDownloaded.
 * The context and callback are held only weakly, so the receiver does not keep them alive.
 */
package co.tallato.gtfs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import co.tallato.gtfs.DataObjects.GtfsCallback;
import co.tallato.gtfs.DataObjects.Updater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GtfsReceiver extends BroadcastReceiver {
    public static int FILE_LIST_SIZE = 0;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Weak references mean the callback may already have been collected when a broadcast arrives,
     * in which case no outcome is reported.
     */
    private WeakReference<Context> weakRefContext;
    private WeakReference<GtfsCallback> weakRefCallback;
    private Updater gtfsUpdater;
    /**
     * This flag is only changed when the cursor finds the broadcast's download. A broadcast with
     * another action or an unmatched id keeps the outcome of the last matched download, and that
     * outcome is reported again.
     */
    private boolean isFileDownloaded = false;
    private ArrayList<ParcelFileDescriptor> fileList = new ArrayList<>();

    private GtfsReceiver() {
    }

    public GtfsReceiver(Context ctx, GtfsCallback callback) {
        this.weakRefContext = new WeakReference<>(ctx);
        this.weakRefCallback = new WeakReference<>(callback);
        // The Updater is fetched once here with the context passed in, and every later broadcast
        // uses that same instance.
        gtfsUpdater = Updater.getInstance(weakRefContext.get());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Log.d(TAG, "Inside ACTION_DOWNLOAD_COMPLETE section");
            ParcelFileDescriptor file = null;
            DownloadManager.Query query = new DownloadManager.Query();
            // If the extra is missing, the id defaults to 0, and the query is filtered by that
            // value.
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(downloadID);
            Cursor c = Updater.dm.query(query);
            // moveToFirst is false when no row matches the id, so neither the flag nor fileList
            // changes.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Any status other than successful, such as failed or still pending, counts as an
                // error.
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    isFileDownloaded = true;
                    try {
                        Log.d(TAG, "onReceive () downloadId :: " + downloadID);
                        file = Updater.dm.openDownloadedFile(downloadID);
                    } catch (Exception e) {
                        // If opening fails, file stays null, so nothing is attached to an agency
                        // or queued for processing.
                        isFileDownloaded = false;
                        e.printStackTrace();
                    }
                    if (file != null) {
                        // Attach the downloaded file to the agency feed that requested it
                        for (AgencyFeedObject agency : Updater.objectsToHold) {
                            // There is no break, so every agency with this download id gets the
                            // same descriptor.
                            if (agency.getDownloadId() == downloadID) {
                                agency.setFile(file);
                                Log.d(TAG, "Match for download ID and Parcel File made: " + agency.getmName());
                            }
                        }
                        Log.d(TAG, "donwloaded size: " + file.getStatSize());
                        Log.d(TAG, file.toString());
                        fileList.add(file);
                        Log.d(TAG, "FileList size: " + fileList.size());
                    }
                } else {
                    isFileDownloaded = false;
                    Log.d(TAG, "Error DL was bad.");
                }
            }
        }

        // This runs for every broadcast, whatever its action. fileList holds the files gathered
        // since the last pass and is emptied once each has been passed to process.
        for (ParcelFileDescriptor epf : fileList) {
            gtfsUpdater.process(epf);
            Log.d("Background Handler", "Task executed for: " + epf.toString());
        }
        fileList.clear();

        // The callback is told an outcome on every broadcast, even one that handled no download.
        if (weakRefCallback != null && weakRefCallback.get() != null) {
            if (isFileDownloaded) {
                weakRefCallback.get().onCompleted();
            } else {
                weakRefCallback.get().onError();
            }
        }
    }
}
