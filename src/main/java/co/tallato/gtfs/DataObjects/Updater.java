/*
 * Keeps per-agency GTFS SQLite databases current. It reads an agency index, then each agency's
 * feed_info.txt, compares the published version with the local one, and queues a DownloadManager
 * download of a zip for each agency that is outdated or has no database. The check is one
 * synchronous chain: getAgencies calls getAgencyFeedUrls, which calls getAgencyFeedInfo, which
 * calls checkForUpdate, which calls startDownload for each queued agency, with data handed along
 * through the static maps agencyMap, agencyUrlMap and FeedList. When a download has arrived,
 * process hands its descriptor to ProcessGtfsZip, which finds the matching agency in
 * objectsToHold, unzips and moves the database, and merges it through GtfsDb.updateDatabase.
 * Context, gtfsDb, dm and the queues are static and shared with the single instance from
 * getInstance.
 */
package co.tallato.gtfs.DataObjects;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import co.tallato.R;
import co.tallato.gtfs.AgencyFeedObject;
import co.tallato.gtfs.GtfsDb;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Updater {

    private static final String TAG = "Updater";
    private final String updateDbName = "gtfs_update.db";
    private final String tmpDirName = "gtfs-update";
    private static final String remoteZipName = "sqlite.zip";
    /**
     * Overwritten by startDownload with each agency's base URL and by the three-argument
     * constructor; the zip is requested from this value plus "/sqlite.zip".
     */
    private static String gtfsurl = "https://gtfs.example/feeds/";
    private static Context context;
    private static Updater mInstance = null;
    private static GtfsDb gtfsDb;
    private static HashMap<String, String> agencyMap;
    private static HashMap<String, String> agencyUrlMap;
    /**
     * Filled by getAgencyFeedInfo with one object for each agency whose feed_info.txt was read,
     * and walked by checkForUpdate.
     */
    private static ArrayList<AgencyFeedObject> FeedList = new ArrayList<AgencyFeedObject>();
    /**
     * Every agency whose download was enqueued, carrying its download id; decompressZip searches
     * it by getFile to learn which agency a delivered zip belongs to.
     */
    public static List<AgencyFeedObject> objectsToHold = new ArrayList<>();
    public static ArrayList<AgencyFeedObject> listOfAgenciesNeedingUpdate = new ArrayList<>();
    public static DownloadManager dm;
    private double currentVersion = 0;
    private boolean updateInProgress = false;
    private List<File> dbFileList = new ArrayList<>();
    private ArrayList<String> agency_ids = new ArrayList<>();
    private AgencyFeedObject agencyToCheck = new AgencyFeedObject();
    private List<AgencyFeedObject> agenciesWithDB = new ArrayList<>();
    private ArrayList<String> databasesToDeleteAfterUpdate = new ArrayList<>();
    /**
     * Counts finished ProcessGtfsZip tasks across all tasks of this instance; onPostExecute uses
     * it to pick when to clean up.
     */
    private int mCount = 0;

    /**
     * Sets the static context, gtfsDb and dm, so every later use of the class works against this
     * first context.
     */
    private Updater(Context c) {

        context = c;
        gtfsDb = new GtfsDb(context);
        dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

    }


    /**
     * Sets the target URL and version as well, but leaves gtfsDb as it is; checkForUpdate assigns
     * a fresh GtfsDb anyway.
     */
    private Updater(Context c, String targetUrl, double agencyDbversion) {
        context = c;
        gtfsurl = targetUrl;
        currentVersion = agencyDbversion;
        dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    /**
     * Lazy singleton: only the first call constructs, and later calls return that instance and
     * ignore their context.
     */
    public static Updater getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new Updater(c);
        }
        return mInstance;
    }

    /**
     * targetUrl and agencyDbversion take effect only if this call creates the instance; otherwise
     * the existing one is returned unchanged.
     */
    public static Updater getInstance(Context c, String targetUrl, double agencyDbversion) {
        if (mInstance == null) {

            mInstance = new Updater(c, targetUrl, agencyDbversion);
        }

        return mInstance;
    }

    /**
     * Requests the agency's zip at its base URL plus "/sqlite.zip": a getmUrl value of "a/b"
     * targets "a/b/sqlite.zip".
     */
    private void startDownload(AgencyFeedObject agency) {


        gtfsurl = agency.getmUrl();

        Log.d(TAG, "Target URL ** " + gtfsurl + "/" + remoteZipName);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gtfsurl + "/" + remoteZipName));

        // The id from enqueue is stored on the agency, and the agency is kept in objectsToHold so
        // completion handling can map the download back to it.
        long downloadId = dm.enqueue(request);
        agency.setDownloadId(downloadId);
        objectsToHold.add(agency);

        Log.d(TAG, "downloadId :: " + downloadId + " ** agency Name : " + agency.getmName());

        Log.d(TAG, "download successfully queued");


    }


    public void setCurrentVersion(double version) {
        currentVersion = version;
    }

    public boolean isUpdateInProgress() {
        return updateInProgress;
    }


    /**
     * Entry point of the update check. Each index line is split on commas, with the first field as
     * the agency id and the second as its base URL. A line whose first field is "agency_id" is the
     * header and is skipped. A line with one field only reaches agency_ids but not agencyMap. The
     * line "ab,x/" maps ab to "x/".
     */
    public void getAgencies() {

        // Reads the agency index (one "agency_id,base url" line per agency)
        // and then continues with the feed info of each agency.

        agencyMap = new HashMap<String, String>();


        Log.d(TAG, ".getAgencies()");

        HttpClient httpClient = new DefaultHttpClient();


        // The feed file name is appended directly to the string resource, so that resource has to
        // end with a path separator.
        String agencyUrl = context.getString(R.string.gtfs_feeds_url) + "agency_index.txt";

        HttpGet httpGet = new HttpGet(agencyUrl);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            if (entity != null) {

                InputStream httpStream = entity.getContent();
                StringBuilder builder = new StringBuilder();
                String result;

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpStream, "UTF-8"));
                while ((result = reader.readLine()) != null) {

                    String agency_id = result.split(",")[0];
                    if (!agency_id.equals("agency_id")) {
                        Log.d(TAG, "agency_id: " + agency_id);
                        agency_ids.add(agency_id);

                    }

                    Log.d(TAG, "Result: " + result);
                    builder.append(result + ",");


                    String[] agencyHolder = result.split(",");
                    if (agencyHolder.length > 1 && !agencyHolder[0].equals("agency_id")) {
                        agencyMap.put(agencyHolder[0], agencyHolder[1]);
                    }

                }

                httpStream.close();

            }
            // Runs once the whole index is read; after a ClientProtocolException or IOException
            // the chain stops here, so no feed info is fetched and nothing is queued.
            getAgencyFeedUrls();

        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    /**
     * Turns every base URL into base plus "feed_info.txt" with no separator added, so "x/" gives
     * "x/feed_info.txt"; index URLs therefore need a trailing slash. Removing through the iterator
     * leaves agencyMap empty, so calling this again without getAgencies yields an empty
     * agencyUrlMap.
     */
    public void getAgencyFeedUrls() {


        String info_url;
        agencyUrlMap = new HashMap<String, String>();
        Iterator it = agencyMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String k = (String) pair.getKey();
            String v = (String) pair.getValue();

            info_url = v + "feed_info.txt";

            agencyUrlMap.put(k, info_url);
            it.remove(); // avoids a ConcurrentModificationException

        }


        Log.d(TAG, "Agency  Url Feed Hashmap to follow: " + agencyUrlMap.toString());


        getAgencyFeedInfo();

    }

    /**
     * Fetches each agency's feed_info.txt and builds one AgencyFeedObject from it. An IOException
     * is caught per agency, so one failing agency is left out of FeedList and the rest still load.
     */
    public void getAgencyFeedInfo() {


        HashMap<String, String> agencyFeedMap = new HashMap<String, String>();
        FeedList.clear();
        Iterator agencyfeedIterator = agencyUrlMap.entrySet().iterator();

        while (agencyfeedIterator.hasNext()) {

            Map.Entry pair = (Map.Entry) agencyfeedIterator.next();
            String url = (String) pair.getValue();

            HttpClient httpClient = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet(url);

            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();


                if (entity != null) {

                    Log.d(TAG, "response entity NOT null Entity : " + entity);
                    InputStream httpStream = entity.getContent();

                    String result;
                    //get data linewise

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpStream, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    while ((result = reader.readLine()) != null) {
                        // Every line gets a trailing comma, so a header row and a value row end up
                        // as one flat list, e.g. "h1,h2,v1,v2,".
                        sb.append(result + ",");
                        Log.d(TAG, "Result: " + sb.toString());


                    }

                    // concatenate lines into final result
                    String finalResult = sb.toString();

                    Log.d(TAG, "final result to follow: " + finalResult);


                    int k = 0;

				/*
				 * split the finalResult into an array of strings;
				 * the first half holds the keys, the second half
				 * the matching values
				 */


                    String[] orgFeed = finalResult.split(",");

                    // split drops the trailing empty part, so
                    // "feed_publisher_name,feed_version,P,3," gives four parts and v = 2. The
                    // pairs are then (0,2) and (1,3): feed_publisher_name maps to P and
                    // feed_version to 3. The pairing holds only for exactly one header and one
                    // value row of equal length with no commas inside fields.
                    int v = orgFeed.length / 2;

                    Log.d(TAG, "orgFeed length = " + orgFeed.length);

                    Log.d(TAG, "v = " + v);

                    /*
                     * add a single feed_info file to the agency
                     *
                     */

                    AgencyFeedObject agencyFeedObject = new AgencyFeedObject();

                    agencyFeedObject.setAgencyId((String) pair.getKey());

                    // Runs length/2 times, with k walking the keys from the start and v walking
                    // the values from the middle; an odd part count leaves the last part unpaired.
                    for (int j = 1; j <= orgFeed.length / 2; j++) {
                        Log.d(TAG, "v = " + v + " k = " + k);
                        agencyFeedMap.put(orgFeed[k], orgFeed[v]);
                        agencyFeedObject.mFeedInfo.put(orgFeed[k], orgFeed[v]);
                        k++;
                        v++;
                    }

                    // Called only after mFeedInfo holds every pair, so anything init reads from
                    // that map is already present.
                    agencyFeedObject.init();

                    agencyFeedObject.setmName(agencyFeedMap.get("feed_publisher_name"));
                    // Strips "/feed_info.txt" to get the base without a trailing slash, e.g.
                    // "x/feed_info.txt" becomes "x"; startDownload adds "/sqlite.zip" back onto
                    // it.
                    agencyFeedObject.setmUrl(url.replace("/feed_info.txt", ""));


                    // FeedList and listOfAgenciesNeedingUpdate are static; each check empties them
                    // first, so a later check does not queue the agencies of an earlier one again.
                    FeedList.add(agencyFeedObject);

                    Log.d(TAG, "FeedList length is : " + FeedList.size());


                    Log.d(TAG, "agency feed map = " + agencyFeedMap.toString());

                    httpStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        // Runs once all agencies are tried, even if all failed; an empty FeedList then queues
        // nothing.
        checkForUpdate();


    }

    /**
     * Compares the local feed versions with the available ones and queues
     * downloads for the agencies that are outdated or have no database yet.
     */
    public void checkForUpdate() {
        Log.d(TAG, "checkForUpdate()");
        // Each check reads versions through a fresh GtfsDb rather than the instance made by the
        // constructor.
        gtfsDb = new GtfsDb(context);
        listOfAgenciesNeedingUpdate.clear();
        for (AgencyFeedObject agency : FeedList) {

            Log.d(TAG, "Agency.getmName(): " + agency.getmName());
            Log.d(TAG, "Agency.getAgencyId(): " + agency.getAgencyId());
            // Agencies with a null name are neither compared nor downloaded.
            if (agency.getmName() != null) {
                // A positive local version means a database exists. Then a local 2.0 against an
                // available 2.5 is queued, and equal versions are not. A version of zero or less
                // counts as no database, and the agency is queued unconditionally.
                if (gtfsDb.getFeedVersion(agency.getAgencyId()) > 0) {

                    agency.setmDoubleCurrentVersion(gtfsDb.getFeedVersion(agency.getAgencyId()));
                    //gets the version from the local gtfsDb database

                    if (agency.getmDoubleCurrentVersion() < agency.getmDoubleAvailableVersion()) {
                        Log.e("Update Needed", agency.getAgencyId());
                        Log.e("Update Needed", "CurrentVersion: " + agency.getmDoubleCurrentVersion() + " --AvailableVersion " + agency.getmDoubleAvailableVersion() + " and baseUrl: " + agency.getmUrl());
                        listOfAgenciesNeedingUpdate.add(agency);
                    }
                } else {
                    Log.d(TAG, "No database exits yet ");
                    listOfAgenciesNeedingUpdate.add(agency);
                }
            }
            Log.d(TAG, "size of list of agencies to update is :" + listOfAgenciesNeedingUpdate.size());

        }

        // Downloads are enqueued only after the full list is built, so the size log above reflects
        // every decision.
        for (AgencyFeedObject obj : listOfAgenciesNeedingUpdate) {
            startDownload(obj);

        }
    }


    /**
     * Each call runs its own background task; the descriptor should belong to a finished download
     * whose agency in objectsToHold returns it from getFile.
     */
    public void process(ParcelFileDescriptor file) {
        ProcessGtfsZip task = new ProcessGtfsZip();
        task.execute(file);
    }


    /**
     * workingPath is the app files directory plus "/gtfs-update". doInBackground unzips and then
     * stages, returning true whatever the two steps report.
     */
    public class ProcessGtfsZip extends AsyncTask<ParcelFileDescriptor, Void, Boolean> {
        String workingPath = context.getFilesDir().getPath() + "/" + tmpDirName;

        protected Boolean doInBackground(ParcelFileDescriptor... zipFile) {
            Log.d("GtfsUpdater", "Inside doInBackground");
            decompressZip(zipFile[0]);
            stageGtfsDatabase();

            return true;
        }

        /**
         * If no held agency matches the descriptor, toDecompress stays a new, empty
         * AgencyFeedObject, and its id is still used in the output file name.
         */
        private boolean decompressZip(ParcelFileDescriptor zipFile) {
            boolean success = true;
            AgencyFeedObject toDecompress = new AgencyFeedObject();
            if (objectsToHold != null) {
                for (AgencyFeedObject agencyObject : objectsToHold) {
                    if (agencyObject.getFile() != null) {
                        Log.d(TAG, agencyObject.getFile().toString());
                        if (agencyObject.getFile().equals(zipFile)) {
                            Log.d(TAG, "Match made in decompressZip: " + agencyObject.getmName());
                            toDecompress = agencyObject;
                        }
                    }
                }
            }
            Log.d("Updater.decompressZip()", "begin decompressZip()");

            Log.d(TAG, new File(workingPath + "/" + toDecompress.getAgencyId() + "/").getAbsolutePath());

            try {
                InputStream fileStream = new FileInputStream(zipFile.getFileDescriptor());
                BufferedInputStream fileStreamBuffer = new BufferedInputStream(fileStream);
                ZipInputStream zipStream = new ZipInputStream(fileStreamBuffer);

                ZipEntry zipEntry;
                while ((zipEntry = zipStream.getNextEntry()) != null) {
                    Log.d("Updater.decompressZip()", "Decompressing " + zipEntry.getName());

                    if (zipEntry.isDirectory()) {
                        Log.i(TAG, zipEntry.getName() + " is a directory");
                    } else {
                        byte buf[] = new byte[2048];

                        // Each non-directory entry is written as "<agencyId>-downloaded.db", so
                        // agency "ab" yields "ab-downloaded.db".
                        File dbFile = new File(context.getFilesDir(), toDecompress.getAgencyId() + "-downloaded.db");

                        // openFileOutput writes into the same files directory as dbFile, which is
                        // why dbFile afterwards points at the bytes just written.
                        FileOutputStream fileOut = context.openFileOutput(dbFile.getName(), context.MODE_PRIVATE);
                        BufferedOutputStream fileOutBuffer = new BufferedOutputStream(fileOut, buf.length);
                        int readSize;

                        while ((readSize = zipStream.read(buf, 0, buf.length)) != -1) {
                            fileOut.write(buf, 0, readSize);
                        }

                        zipStream.closeEntry();

                        fileOutBuffer.flush();
                        fileOutBuffer.close();
                        fileOut.flush();
                        fileOut.close();

                        fileStream.close();
                        fileStreamBuffer.close();

                        // The extracted file is copied into the databases directory and the
                        // original deleted. checkDbInfo then merges it into GtfsDb, and the agency
                        // is recorded in agenciesWithDB.
                        File newDbFile = moveFileToDatabasesDir(dbFile);
                        toDecompress.setDbFile(newDbFile);
                        checkDbInfo(toDecompress);
                        agenciesWithDB.add(toDecompress);
                    }
                }

                zipStream.close();
            } catch (Exception e) {
                // Any failure, including a missing descriptor file or a bad zip, ends extraction
                // and is only logged; doInBackground ignores this result.
                success = false;
                e.printStackTrace();
                Log.d("Updater.decompressZip()", "exception " + e.getMessage());
            }

            Log.d("Updater.decompressZip()", "end decompressZip()");
            // Remembers the last processed agency, whose name finalizeUpdate uses for the
            // destination database file.
            agencyToCheck = toDecompress;
            return success;
        }

        /**
         * Copies workingPath/sqlite.db, when it exists, into the databases directory as
         * gtfs_update.db. When the source is missing nothing is copied and success stays true. The
         * finally block closes each stream on its own, so a failure closing one does not skip the
         * other.
         */
        private boolean stageGtfsDatabase() {
            Log.d("Updater", "stageGtfsDatabase()");
            boolean success = true;
            InputStream in = null;
            OutputStream out = null;

            String unzippedDbName = "sqlite.db";
            File unzippedDb = new File(workingPath + "/" + unzippedDbName);
            File stagingDbFile = context.getDatabasePath(updateDbName);

            try {
                if (unzippedDb.exists()) {
                    in = new FileInputStream(unzippedDb);
                    out = new FileOutputStream(stagingDbFile);

                    byte buf[] = new byte[1024];
                    int readSize = 0;

                    while ((readSize = in.read(buf)) > 0) {
                        out.write(buf, 0, readSize);
                    }

                    out.flush();
                }
            } catch (IOException e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        /**
         * Runs on the main thread after each task. Cleanup runs only when the second task to
         * finish returns true; the first, third and later ones never trigger it.
         */
        protected void onPostExecute(Boolean result) {
            mCount++;

            if (mCount == 2 && result) {
                delDownloadedDbsFiles();
            }
        }
    }

    /**
     * Renames databases/gtfs_update.db to "<agency name>.GTFS.db", with the name taken from
     * agencyToCheck, so name "P" gives "P.GTFS.db". Because a missing staging file is first
     * created empty, the rename goes ahead even if nothing was staged.
     */
    public void finalizeUpdate() {
        Log.d("Updater.finalizeUpdate()", "Checking if update has been staged");
        // The flag is true only while this synchronous method runs, so isUpdateInProgress can
        // report true only to a caller on another thread.
        updateInProgress = true;


        String dbsName = agencyToCheck.getmName() + ".GTFS.db";


        File updateDatabaseFile = context.getDatabasePath(updateDbName);
        File destinationDatabaseFile = context.getDatabasePath(dbsName);

        try {
            //temporarily create file
            if (!updateDatabaseFile.exists()) {
                updateDatabaseFile.createNewFile();
            }
        } catch (IOException e1) {

            e1.printStackTrace();
        }

        // Grows by one file on every call and is read only for the size in this log.
        dbFileList.add(updateDatabaseFile);
        Log.d("Updater", "adding db for: " + agencyToCheck.mFeedInfo.get("feed_publisher_name") + " to list, list size = " + dbFileList.size());

        if (updateDatabaseFile.isFile()) {
            Log.d("Updater.finalizeUpdate()", "Renaming " + updateDatabaseFile.getName() + " to " + destinationDatabaseFile.getName());

            if (updateDatabaseFile.renameTo(destinationDatabaseFile)) {

                Log.d("Updater.finalizeUpdate()", "Renaming SUCCESS: " + destinationDatabaseFile.getName() + ", " + destinationDatabaseFile.getAbsolutePath() + " , " + updateDatabaseFile.getName() + " , " + updateDatabaseFile.getAbsolutePath());

            } else {
                Log.d("Updater.finalizeUpdate()", "Renaming FAILED: " + destinationDatabaseFile.getName() + ", " + destinationDatabaseFile.getPath());
            }

        } else {
            Log.e("Updater", "File does not exist...");
        }

        updateInProgress = false;
        // After the rename, leftover downloaded copies are removed and the database cache is
        // cleared.
        delDownloadedDbsFiles();

    }


    /**
     * Logs the agency's version, merges the database through gtfsDb.updateDatabase when the file
     * exists and is not a directory, and keeps its name in databasesToDeleteAfterUpdate. The
     * version is then read again through a separate GtfsDb to log it after the merge.
     */
    public void checkDbInfo(AgencyFeedObject agencyFeedObject) {
        Log.d("checkDbInfo()", agencyFeedObject.getAgencyId());

        Log.d(TAG, "Agency id for " + agencyFeedObject.getAgencyId() + " before update: " + gtfsDb.getFeedVersion(agencyFeedObject.getAgencyId()));


        File attachedDatabaseFile = agencyFeedObject.getDbFile();
        String databaseFileName = attachedDatabaseFile.getName();
        String path = attachedDatabaseFile.getPath();

        boolean fileExists = attachedDatabaseFile.exists();
        boolean isDirectory = attachedDatabaseFile.isDirectory();

        if (fileExists && !isDirectory) {
            gtfsDb.updateDatabase(path, agencyFeedObject.getAgencyId());
            databasesToDeleteAfterUpdate.add(databaseFileName);

        } else {
            Log.e("Updater", "This database file does not exist...");
        }

        GtfsDb gtfsMassDotDbs = new GtfsDb(context);
        Log.d(TAG, "Agency id for " + agencyFeedObject.getAgencyId() + " after update: " + gtfsMassDotDbs.getFeedVersion(agencyFeedObject.getAgencyId()));


    }


    /**
     * Scans every database name of the app and deletes those that exist and either contain
     * "-downloaded.db" or start with "null". Context.deleteDatabase also removes SQLite's journal
     * files. Every GtfsDb.mCache entry is evicted afterwards, whether or not anything was deleted.
     */
    private void delDownloadedDbsFiles() {
        Log.i(TAG, "Deleting databases that are no longer needed...");
        List<String> stringList = Arrays.asList(context.databaseList());
        Iterator<String> iterator = stringList.iterator();

        while (iterator.hasNext()) {
            String fileDirectory = iterator.next();
            String fileDir = context.getDatabasePath(fileDirectory).toString();
            File file = new File(fileDir);
            boolean exists = file.exists();

            // && binds tighter than ||, so each name test is paired with its own exists check.
            if (fileDirectory.contains("-downloaded.db") && exists || fileDirectory.startsWith("null") && exists) {
                // delete the database
                context.deleteDatabase(fileDirectory);
            }
        }
        GtfsDb.mCache.evictAll();
        Log.i(TAG, "Deletion of databases complete.");
    }

    /**
     * Copies the file into the databases directory under the same name, e.g.
     * files/ab-downloaded.db to databases/ab-downloaded.db, then deletes the source. On an
     * IOException the target path is still returned, possibly missing or partial; checkDbInfo's
     * exists test then decides whether it is merged.
     */
    private File moveFileToDatabasesDir(File fileToMove) {
        File movedFile = context.getDatabasePath(fileToMove.getName());
        InputStream in;
        OutputStream out;
        try {
            in = new FileInputStream(fileToMove);
            out = new FileOutputStream(movedFile);

            byte buf[] = new byte[1024];
            int readSize = 0;

            while ((readSize = in.read(buf)) > 0) {
                out.write(buf, 0, readSize);
            }
            in.close();
            out.close();
            fileToMove.delete();
            return movedFile;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return movedFile;
    }

}
