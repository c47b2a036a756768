/*
 * Keeps a local GTFS SQLite database current. It compares the local version with one read from the
 * feed's feed_info.txt and, when the remote one is higher, downloads a zip archive through the
 * system DownloadManager. The DownloadManager id is stored in SharedPreferences, so update() can
 * resume after the app restarts. A finished download is unzipped into a cache working directory,
 * copied into a staging database file and renamed over the application database. Completion is
 * picked up either by the registered broadcast receiver, which hands the file to a background
 * task, or by the next update() call checking the stored id; the id goes back to -1 once a
 * download is used or has failed.
 */
package co.tallato.gtfs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GtfsUpdater_new {
    private static final String TAG = GtfsUpdater_new.class.getSimpleName();
    /**
     * Single shared instance, created by the first getInstance call and never reset in this class.
     */
    private static GtfsUpdater_new mInstance = null;
    private static final String APPLICATION_DB_NAME = "GTFS.db";
    private static final String STAGED_UPDATE_DB_NAME = "gtfs_update.db";
    private static final String UNZIPPED_DB_NAME = "sqlite.db";
    /**
     * The constructor overwrites this with the URL passed to the first getInstance call;
     * feed_info.txt and the zip name are resolved against it.
     */
    private static String RAW_GTFS_URL = "https://gtfs-feed.example/transit";
    private static final String SHARED_PREFS_NAME = "gtfs_updater_prefs";
    /**
     * Preference key for the tracked DownloadManager id; -1, the default when reading, means no
     * download is being tracked.
     */
    private static final String SHARED_PREFS_KEY_DOWNLOAD_ID = "gtfs_updater_download_id";

    private static final String REMOTE_ZIP_NAME = "sqlite.zip";
    private static final String TMP_DIR_NAME = "gtfs-update";

    /**
     * Tells whether mDownloadReceiver is registered, so update() does not register it a second
     * time while a download is pending; the receiver clears it when it unregisters itself.
     */
    private boolean mDownloadReceiverRegistered;
    private Context mContext;
    private String mBaseUrl;
    private GtfsDb gtfsDb;

    /**
     * Also sets the static RAW_GTFS_URL, so the URL is held at class level rather than per
     * instance.
     */
    private GtfsUpdater_new(Context context,String gtfs_url) {
        mContext = context;
        RAW_GTFS_URL = gtfs_url;
        mBaseUrl = RAW_GTFS_URL;
        Log.e(TAG, "GtfsUpdater_new: "+mBaseUrl );
        mDownloadReceiverRegistered = false;
        gtfsDb = new GtfsDb(mContext);
    }

    /**
     * Only the first call's context and URL take effect; later calls return the existing instance
     * and ignore both arguments, so a second call with a different feed URL still uses the first
     * one.
     */
    public static GtfsUpdater_new getInstance(Context context,String gtfs_url) {
        if (mInstance == null) {
            mInstance = new GtfsUpdater_new(context,gtfs_url);
        }
        return mInstance;
    }

    /**
     * Same as update(true): settles any stored download, then also starts a network version check.
     */
    public GtfsUpdater_new update() {
        return update(true);
    }

    /**
     * With startDownload false, the call only settles a stored download and promotes a staged
     * database, with no version check. It returns early, skipping both promotion and the version
     * check, while the tracked download is neither successful nor failed.
     */
    public GtfsUpdater_new update(boolean startDownload) {
        Log.d(TAG + ".update()", "GTFS update starting..");
        SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        long downloadId = settings.getLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
        if (downloadId != -1) {
            Log.d(TAG + ".update()", "DownloadId was stored, checking download status");
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(query);
            // An empty cursor, meaning DownloadManager has no such id, falls through with the id
            // still stored, as if nothing were tracked.
            if (cursor.moveToFirst()) {
                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    Log.d(TAG + ".update()", "Download is finished, unpacking..");
                    ParcelFileDescriptor file = null;
                    try {
                        file = dm.openDownloadedFile(downloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The download is removed and the id cleared only when the file opens and
                    // extracts, whatever stageGtfsDatabase returns; otherwise the id stays and the
                    // next update() call tries again.
                    if (file != null && decompressZip(file)) {
                        stageGtfsDatabase();
                        dm.remove(downloadId);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
                        editor.commit();
                    }
                } else if(downloadStatus == DownloadManager.STATUS_FAILED) {
                    Log.d(TAG + ".update()", "Download failed, removing and retrying..");
                    // Clearing the id lets execution go on to the version check below, which
                    // queues a fresh download if the remote version is still higher.
                    dm.remove(downloadId);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
                    editor.commit();
                } else {
                    Log.d(TAG + ".update()", "Download is still pending..");
                    if (!mDownloadReceiverRegistered) {
                        Log.d(TAG + ".update()", "Download is still pending, registering receiver");
                        mContext.registerReceiver(mDownloadReceiver,
                                  new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        mDownloadReceiverRegistered = true;
                    }
                    // Returning here also skips the version check, so no second download is queued
                    // while one is in progress.
                    return this;
                }
            }
        }
        // A previously staged update replaces the application database.
        File stagedUpdateDb = mContext.getDatabasePath(STAGED_UPDATE_DB_NAME);
        if (stagedUpdateDb.exists()) {
            File applicationDb = mContext.getDatabasePath(APPLICATION_DB_NAME);
            Log.d(TAG + ".update()", "Renaming " + stagedUpdateDb.getAbsolutePath() + " to " + applicationDb.getAbsolutePath());
            stagedUpdateDb.renameTo(applicationDb);
        }
        if (startDownload) {
            new VersionCheck().execute(mBaseUrl);
        }
        return this;
    }

    private boolean stageGtfsDatabase() {
        boolean success = true;
        String workingPath = mContext.getCacheDir().getAbsolutePath() + "/" + TMP_DIR_NAME;
        Log.e(TAG, "stageGtfsDatabase: "+workingPath );
        File unzippedDb = new File(workingPath + "/" + UNZIPPED_DB_NAME);
        InputStream in = null;
        OutputStream out = null;
        File stagingDbFile = mContext.getDatabasePath(STAGED_UPDATE_DB_NAME);
        try {
            in = new FileInputStream(unzippedDb);
            out = new FileOutputStream(stagingDbFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, so the > 0 test stops there; a 2500-byte file is
            // copied in three passes of 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}
            }
        }
        SQLiteDatabase db = null;
        if (success) {
            try {
                db = SQLiteDatabase.openDatabase(stagingDbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                db.execSQL("PRAGMA user_version = 3");
            } catch (SQLiteException e) {
                e.printStackTrace();
                success = false;
            } finally {
                // The database is closed before the rename below, so no open handle remains on the
                // file being moved.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        File applicationDb = mContext.getDatabasePath(APPLICATION_DB_NAME);
        if (success) {
            Log.d(TAG + ".stageGtfsDatabase()", "Renaming " + stagingDbFile.getAbsolutePath() + " to " + applicationDb.getAbsolutePath());
            stagingDbFile.renameTo(applicationDb);
        } else {
            stagingDbFile.delete();
        }
        return success;
    }

    /**
     * Extracts each file entry of the downloaded zip into cacheDir/gtfs-update. It first creates
     * that directory, or deletes the entries already listed in it so files from an earlier attempt
     * do not stay behind. Directory entries are not created. Any exception returns false, and
     * files written before it stay in place.
     */
    private boolean decompressZip(ParcelFileDescriptor zipFile) {
        boolean success = true;
        String workingPath = mContext.getCacheDir().getAbsolutePath() + "/" + TMP_DIR_NAME;
        Log.e(TAG, "decompressZip: working Path : "+workingPath);
        Log.d(TAG + ".decompressZip()", "begin decompressZip()");
        File workingDir = new File(workingPath);
        if(!workingDir.isDirectory()) {
            Log.d(TAG + ".decompressZip()", "create working dir " + workingPath);
            workingDir.mkdir();
        } else {
            final File[] existingFiles = workingDir.listFiles();

            if (existingFiles!=null)
                for(File deleteFile : existingFiles) {
                    deleteFile.delete();
                }
        }
        try {
            FileInputStream fileStream = new FileInputStream(zipFile.getFileDescriptor());
            BufferedInputStream fileStreamBuffer = new BufferedInputStream(fileStream);
            ZipInputStream zipStream = new ZipInputStream(fileStreamBuffer);
            ZipEntry zipEntry = null;
            String logTag = TAG + ".decompressZip()";
            // getNextEntry positions the stream at the entry's data, so each read below returns
            // only that entry's bytes until -1 marks its end.
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                Log.d(logTag, "Decompressing " + zipEntry.getName());
                if (!zipEntry.isDirectory()) {
                    // Entries that would be written outside the working dir are skipped.
                    File entryFile = new File(workingPath + "/" + zipEntry.getName());
                    // The trailing separator in the prefix matters. With working dir
                    // /c/gtfs-update, an entry ../gtfs-update2/x resolves to /c/gtfs-update2/x,
                    // which shares the bare prefix but fails this test.
                    if (!entryFile.getCanonicalPath().startsWith(workingDir.getCanonicalPath() + File.separator)) {
                        Log.d(logTag, "Skipping entry outside working dir " + zipEntry.getName());
                        continue;
                    }
                    int size;
                    byte[] buf = new byte[2048];
                    // An entry named sqlite.db lands at the exact path stageGtfsDatabase reads
                    // from.
                    FileOutputStream fileOut = new FileOutputStream(workingPath + "/" + zipEntry.getName());
                    BufferedOutputStream fileOutBuffer = new BufferedOutputStream(fileOut, buf.length);
                    while ((size = zipStream.read(buf, 0, buf.length)) != -1) {
                        fileOut.write(buf, 0, size);
                    }
                    zipStream.closeEntry();
                    fileOutBuffer.flush();
                    fileOutBuffer.close();
                    fileOut.flush();
                    fileOut.close();
                }
            }
            zipStream.close();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            Log.d(TAG + ".decompressZip()", "exception " + e.getMessage());
        }
        Log.d(TAG + ".decompressZip()", "end decompressZip()");
        return success;
    }

    /**
     * Hears every download-complete broadcast while registered, but acts only on the id stored in
     * preferences. For any status other than successful or failed it stays registered and waits
     * for the next broadcast.
     */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG + ".onReceive()", "receiver.onReceive() fired");
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager.Query query = new DownloadManager.Query();
                SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                long downloadId = settings.getLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
                query.setFilterById(downloadId);
                DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = dm.query(query);
                if (cursor.moveToFirst()) {
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        // Unregistering before processing means a repeated broadcast cannot start
                        // a second ProcessGtfsZip for the same file.
                        mContext.unregisterReceiver(this);
                        mDownloadReceiverRegistered = false;
                        ParcelFileDescriptor file = null;
                        try {
                            file = dm.openDownloadedFile(downloadId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (file != null) {
                            Log.d(TAG + ".receiver", "donwloaded size: " + file.getStatSize());
                            // Unzipping and staging are disk work, so they run in the AsyncTask
                            // instead of on the main thread, where onReceive is called.
                            new ProcessGtfsZip().execute(file);
                        }
                    } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                        mContext.unregisterReceiver(this);
                        mDownloadReceiverRegistered = false;
                        // No retry is queued here; the next update() call finds the id cleared and
                        // runs a fresh version check.
                        dm.remove(downloadId);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
                        editor.commit();
                        Log.d(TAG + ".receiver", "Error DL was bad.");
                    }
                }
            }
        }
    };

    /**
     * Returns false when extraction fails, keeping the download for update() to retry. Otherwise
     * returns true, whatever stageGtfsDatabase reports, so onPostExecute runs the cleanup.
     */
    private class ProcessGtfsZip extends AsyncTask<ParcelFileDescriptor, Void, Boolean> {
        /**
         * Runs on a background thread; zipFile[0] is the descriptor the receiver opened.
         */
        @Override
        protected Boolean doInBackground(ParcelFileDescriptor... zipFile) {
            Log.d(TAG, "doInBackground: start unzipping and processing");
            if (!decompressZip(zipFile[0])) {
                return false;
            }
            stageGtfsDatabase();
            SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            long downloadId = settings.getLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
            DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager.remove also deletes the downloaded file, so this happens only after
            // the archive has been extracted.
            dm.remove(downloadId);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(SHARED_PREFS_KEY_DOWNLOAD_ID, -1);
            editor.commit();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                Log.e(TAG, "onPostExecute: DB version : "+new GtfsDb(mContext).getVersion());
                delDownloadedDbsFiles();
            }
        }
    }

    /**
     * Compares the local database version with the version stated in the remote feed_info.txt and,
     * if the remote one is higher, queues the zip download. Network I/O runs in doInBackground;
     * the download is queued in onPostExecute on the main thread.
     */
    private class VersionCheck extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... targetUrl) {
            double localVersion;
            double remoteVersion = 0.0;
            HttpClient httpClient = new DefaultHttpClient();
            // execute is given mBaseUrl, so this requests <base>/feed_info.txt.
            HttpGet httpGet = new HttpGet(targetUrl[0] + "/feed_info.txt");
            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream httpStream = entity.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(
                                    httpStream, "UTF-8"));
                    StringBuilder sb = new StringBuilder();

                    String tmp = "";
                    while ((tmp = reader.readLine()) != null){
                        // Each line gets a trailing comma, so the header row and the value row
                        // become one comma-separated list.
                        sb.append(tmp+",");
                        Log.d(TAG, "Result: "+sb.toString());

                    }
                    String finalResult = sb.toString();
                    if (!finalResult.equals("")){
                        // Split on commas outside quotes; the first half are keys, the second half values.
                        String[] resultSplit =  finalResult.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);

                        // Example: lines a,b and 1,2 give a,b,1,2, which the split (limit -1 keeps
                        // the trailing empty field) turns into five fields. Half is 2, so k runs
                        // 0..1 and v 2..3, mapping a to 1 and b to 2, and the trailing empty field
                        // is never read. Quoted fields keep their quotation marks.
                        int k = 0;
                        int v = resultSplit.length/2;

                        AgencyFeedObject agencyFeedObject = new AgencyFeedObject();

                        for (int j = 1 ; j <= (resultSplit.length/2) ; j++ ){
                            Log.d(TAG, "v = "+v+" " + "k = "+k);
                            agencyFeedObject.mFeedInfo.put(resultSplit[k],resultSplit[v]);
                            k++;
                            v++;

                        }

                        agencyFeedObject.init();

                        // remoteVersion stays 0.0 when the request throws or the body is empty.
                        remoteVersion = agencyFeedObject.getmDoubleAvailableVersion();
                        httpStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            GtfsDb gtfsDb = new GtfsDb(mContext);
            localVersion = gtfsDb.getVersion();
            gtfsDb.close();
            Log.d(TAG + ".VersionCheck", "localVersion: " + localVersion + ", remoteVersion: " + remoteVersion);
            // With remoteVersion left at 0.0, an update is reported only if the local version is
            // below 0.0.
            return localVersion < remoteVersion;
        }

        @Override
        protected void onPostExecute(Boolean updateAvailable) {
            if (updateAvailable) {
                Log.d(TAG , "onPostExecute: update available");
                // The archive is fetched from <base>/sqlite.zip, the same base URL as
                // feed_info.txt.
                Uri downloadUri = Uri.parse(mBaseUrl + "/" + REMOTE_ZIP_NAME);
                DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                long downloadId = dm.enqueue(request);
                // The receiver is registered at once so the completion broadcast is caught while
                // this process runs, and the id is stored so a later update() can pick up the
                // download after a restart.
                mContext.registerReceiver(mDownloadReceiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                mDownloadReceiverRegistered = true;
                SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong(SHARED_PREFS_KEY_DOWNLOAD_ID, downloadId);
                editor.commit();
            }
        }
    }

    /**
     * Deletes app databases whose names contain -update.db or start with null; for example
     * x-update.db is deleted and GTFS.db is kept. The existence check skips names listed by
     * databaseList whose file is already gone.
     */
    private void delDownloadedDbsFiles() {
        Log.i(TAG, "Deleting databases that are no longer needed...");
        for (String database : mContext.databaseList()) {
            boolean databaseExists = mContext.getDatabasePath(database).exists();
            if (database.contains("-update.db") || database.startsWith("null")) {
                if (databaseExists) {
                    mContext.deleteDatabase(database);
                }
            }
        }
        Log.i(TAG, "Deletion of databases complete.");
    }
}
