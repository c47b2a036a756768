package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the queue of pass uses waiting to be uploaded in one batch, in a SQLCipher database. Every
 * open passes applicationInstanceId as the passphrase, so the same id must be used for every read
 * and write.
 */
final class LocalPassUseDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = LocalPassUseDatabaseManager.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = ".b";
    private static final String QUEUED_PASS_USES_TABLE = "QueuedPassUses";
    /**
     * passuuid and timeused are NOT NULL, so a row without either fails to insert. The rest may be
     * null.
     */
    private static final String CREATE_QUEUED_PASS_USES_TABLE = "create table if not exists " +
            QUEUED_PASS_USES_TABLE + " (id INTEGER PRIMARY KEY," +
            "passuuid TEXT NOT NULL," +
            "eventuuid TEXT," +
            "oauth_token TEXT," +
            "timeused TEXT NOT NULL," +
            "lat TEXT," +
            "lon TEXT);";
    private static final String USED_PASS_UUID = "passuuid";
    private static final String USED_PASS_EVENT_UUID = "eventuuid";
    private static final String USED_PASS_OAUTH_TOKEN = "oauth_token";
    private static final String USED_PASS_TIME_USED = "timeused";
    private static final String USED_PASS_LAT = "lat";
    private static final String USED_PASS_LON = "lon";
    private static LocalPassUseDatabaseManager _mDatabaseManager;
    /**
     * Set once, in the first getInstance call. It stays null if that lookup threw.
     */
    private static String applicationInstanceId;

    /**
     * Returns an instance of the local pass use database. If one hasn't been loaded
     * already, a new one will be made.
     *
     * @param context the context
     * @return the instance of this database
     */
    protected static LocalPassUseDatabaseManager getInstance(Context context) {
        // Only the first call loads the libraries and reads the id. Contexts passed later are
        // ignored.
        if (_mDatabaseManager == null) {
            // Initialize the machinery for encrypting the database.
            SQLiteDatabase.loadLibs(context);

            _mDatabaseManager = new LocalPassUseDatabaseManager(context);

            try {
                // The passphrase is read after construction. That order works because the helper
                // opens the database lazily, on the first get*Database call.
                applicationInstanceId = IdentifiersDatabaseManager.getInstance(context)
                        .getAttribute("aii");
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
        }

        return _mDatabaseManager;
    }

    private LocalPassUseDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUEUED_PASS_USES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade whose target is 311 adds the oauth_token column. Other version changes
        // leave the schema as it is. A failing ALTER is printed and the upgrade goes on.
        if (newVersion == 311) {
            try {
                db.execSQL("ALTER TABLE " + QUEUED_PASS_USES_TABLE + " " + "ADD COLUMN " + USED_PASS_OAUTH_TOKEN + " TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Send the queued pass_uses to the server in a single batch request
     * @param context application context
     * @param callback a JsonRestRequestListener callback
     * @throws org.json.JSONException
     */
    protected void sendQueuedPassUsesToServer(Context context, JsonRestRequestListener callback)
            throws JSONException{

        // null means the queue is empty. That case skips the request and reports success with a
        // null response.
        PassUse[] pass_uses_arr = getInstance(context).getAllQueuedPassUsesFromDB();
        if (pass_uses_arr != null) {

            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/pass_use_batches";

            // Assemble the JSON body
            JSONObject json_request_body_obj = new JSONObject();

            // Assemble the pass_uses array
            String oauth_token = "";
            // With no SDK token, the loop keeps overwriting, so the last queued row's token wins.
            // Rows with tokens A, B, C send C.
            if(TallatoSDK.SDKUtility.getAuthToken() == null){
                for(PassUse passUse : pass_uses_arr){
                    oauth_token = passUse.getOauthToken();
                }
            } else {
                oauth_token = TallatoSDK.SDKUtility.getAuthToken();
            }
            // The batch carries one token for all uses. Each row's own token is never sent per
            // use.
            json_request_body_obj.put("oauth_token", oauth_token);
            JSONArray json_pass_uses_arr = new JSONArray();
            for (PassUse pass_use : pass_uses_arr) {
                JSONObject json_pass_use_obj = new JSONObject();
                json_pass_use_obj.put("pass_uuid", pass_use.getPassUuid());
                json_pass_use_obj.put("event_uuid", pass_use.getEventUuid());
                json_pass_use_obj.put("time_used", pass_use.getTimeUsed());
                json_pass_use_obj.put("lat", pass_use.getLat());
                json_pass_use_obj.put("lon", pass_use.getLon());

                Log.e(TAG, "uuid: " + pass_use.getPassUuid() +
                        " event: " + pass_use.getEventUuid() +
                        " time: " + pass_use.getTimeUsed() +
                        " lat: " + pass_use.getLat() +
                        " lon: "+ pass_use.getLon());

                json_pass_uses_arr.put(json_pass_use_obj);
            }

            json_request_body_obj.put("pass_uses", json_pass_uses_arr);

            Log.d(TAG + ".JsonRestRequest", "POST " + request_url);
            // The body holds the OAuth token, so only the pass uses are logged
            Log.d(TAG + ".JsonRestRequest", "BODY " + json_pass_uses_arr);

            // Rows stay in the table after the request is sent. This method never deletes them.
            new JsonRestRequest(null, callback,
                    TallatoSDK.SDKUtility.getAlertOnErrors()).
                    post(request_url, json_request_body_obj);
        } else {
            // Callers get one completion path whether or not anything was queued.
            callback.onSuccessfulResponse(null);
        }

    }

    /**
     * Delete the rows up to lastSentId from the pass_uses local queue table; rows queued after
     * the batch was read stay for the next one
     */
    protected void deleteAllRowFromQueuedPassUsesTable(long lastSentId) {

        SQLiteDatabase sqlDB = _mDatabaseManager.getWritableDatabase(applicationInstanceId);

        sqlDB.delete(

                // Table
                QUEUED_PASS_USES_TABLE,

                // Only the rows the batch read, up to its last id
                "id <= ?",

                new String[]{Long.toString(lastSentId)});

    }

    /**
     * Returns the id of the last queued pass use, or 0 if the queue is empty
     */
    protected long getLastQueuedPassUseId() {

        SQLiteDatabase sqlDB = _mDatabaseManager.getReadableDatabase(applicationInstanceId);
        Cursor c = sqlDB.rawQuery("SELECT MAX(id) FROM " + QUEUED_PASS_USES_TABLE, null);
        long lastId = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return lastId;

    }

    /**
     * Returns all of the pass uses queued for updating as an array
     * @return an array of PassUse objects, or null if the queue is empty
     */
    protected PassUse[] getAllQueuedPassUsesFromDB() {

        SQLiteDatabase sqlDB = _mDatabaseManager.getReadableDatabase(applicationInstanceId);
        // The count comes from a separate query. The array size and the loop bound rely on it
        // matching the rows the cursor returns.
        long usesCount = DatabaseUtils.queryNumEntries(sqlDB, QUEUED_PASS_USES_TABLE);

        Cursor c = sqlDB.query(

                // Table
                QUEUED_PASS_USES_TABLE,

                // An array of columns to return, null implies all columns
                null,

                // Optional selection clause
                null,

                // Optional selection args
                null,

                // Row GroupBy
                null,

                // Row GroupBy Filter
                null,

                // Row Order
                null);

        PassUse[] uses;
        // An empty table returns null, not an empty array.
        if (c.moveToFirst()) {
            uses = new PassUse[(int)usesCount];
            for (int i = 0; i < usesCount; i++) {
                // Values are copied out of the cursor so it can be closed before returning.
                String pass_uuid = c.getString(c.getColumnIndex(USED_PASS_UUID));
                String event_uuid = c.getString(c.getColumnIndex(USED_PASS_EVENT_UUID));
                String oauth_token = c.getString(c.getColumnIndex(USED_PASS_OAUTH_TOKEN));
                String time_used = c.getString(c.getColumnIndex(USED_PASS_TIME_USED));
                String lat = c.getString(c.getColumnIndex(USED_PASS_LAT));
                String lon = c.getString(c.getColumnIndex(USED_PASS_LON));

                PassUse currentRow = new PassUse(pass_uuid, event_uuid, oauth_token, time_used, lat, lon);

                uses[i] = currentRow;
                c.moveToNext();
            }
            c.close();
        } else {
            // If c.moveToFirst() is false, then the first row didn't exist... therefore, no rows
            c.close();
            uses = null;
        }

        return uses;

    }

    /**
     * Queue a pass use for update.
     * @param passUuid pass UUID
     * @param eventUuid event UUID (optional)
     * @param oauth_token OAuth token of the user
     * @param timeUsed the time the pass was used
     * @param lat latitude (optional)
     * @param lon longitude (optional)
     * @return true if the insert succeeded, otherwise false
     */
    protected boolean insertRowIntoQueuedPassUsesTable(String passUuid, String eventUuid, String oauth_token,
                                                String timeUsed, String lat, String lon) {

        SQLiteDatabase sqlDB = _mDatabaseManager.getWritableDatabase(applicationInstanceId);
        ContentValues values = new ContentValues();
        values.put(USED_PASS_UUID, passUuid);
        values.put(USED_PASS_EVENT_UUID, eventUuid);
        values.put(USED_PASS_OAUTH_TOKEN, oauth_token);
        values.put(USED_PASS_TIME_USED, timeUsed);
        values.put(USED_PASS_LAT, lat);
        values.put(USED_PASS_LON, lon);
        // insert returns -1 on failure, for example when passUuid or timeUsed is null under the
        // NOT NULL columns.
        if (sqlDB.insert(QUEUED_PASS_USES_TABLE, null, values) == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Execute an sql statement. The caller can use the returned ArrayList to get the query response/s or to detect
     * if they querying has completed or not.
     * @return arrayList containing the result cursor (position 0) if any, and the message cursor (position 1)
     */
    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase sqlDB = getWritableDatabase(applicationInstanceId);
        // The column is named "mesage" as written. Readers of the message cursor must use that
        // spelling.
        String[] columns = new String[]{"mesage"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursors stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = Query;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);

            //add value to messageCursor
            messageCursor.addRow(new Object[]{"Success"});

            alc.set(1, messageCursor);
            if (null != c && c.getCount() > 0) {
                // The result cursor is returned already moved to its first row.
                alc.set(0, c);
                c.moveToFirst();

                return alc;
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        } catch (Exception ex) {

            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        }
    }

    /**
     * POJO class to encapsulate a row of values for the local pass_uses queue
     */
    class PassUse {

        private String pass_uuid;
        private String event_uuid;
        private String oauth_token;
        private String time_used;
        private String lat;
        private String lon;

        private PassUse(String pass_uuid, String event_uuid, String oauth_token, String time_used, String lat, String lon) {
            this.pass_uuid = pass_uuid;
            this.event_uuid = event_uuid;
            this.oauth_token = oauth_token;
            this.time_used = time_used;
            this.lat = lat;
            this.lon = lon;
        }

        private String getPassUuid() {
            return pass_uuid;
        }

        private String getEventUuid() {
            return event_uuid;
        }

        private String getOauthToken() {
            return oauth_token;
        }

        private String getTimeUsed() {
            return time_used;
        }

        private String getLat() {
            return lat;
        }

        private String getLon() {
            return lon;
        }

    }

}
