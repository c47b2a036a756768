/*
 * Caches one user's profile in an encrypted SQLCipher database, opened with the current auth token
 * as its passphrase. getInstance builds a single shared helper, loading the SQLCipher native
 * libraries first, and on every call refreshes the static token from UserAccountDatabaseManager.
 * The instance methods go through that shared helper and token, so getInstance must run before any
 * of them. A server response flows through parseJsonResponseAndSave, which clears the table,
 * builds a User, records the device installation uuid and inserts one row. getUserInfoFromDB turns
 * the first stored row back into a User, with calendars stored as text through ApiUtility and the
 * time zone stored as its ID.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.DeviceAppInstallation;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;

final class UserInfoDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = UserInfoDatabaseManager.class.getSimpleName();

    private static final String DATABASE_NAME = ".g";

    /**
     * Comes from TallatoSDK.getDbVersion; raising it makes the helper call onUpgrade, which is
     * empty, so existing rows and columns stay as they are.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();

    // //////////////////////////////////// User Info //////////////////////////////////////////

    private static final String CACHED_USER_INFO_TABLE = "CachedUserInfo";

    private static final String USER_UUID = "uuid";
    private static final String USER_USERNAME = "username";
    private static final String USER_EMAIL = "email";
    private static final String USER_FULL_NAME = "full_name";
    private static final String USER_LAST_LOGIN_TIME = "last_login_time";
    private static final String USER_MOBILE = "mobile";
    private static final String USER_TOTAL_LOGINS = "total_logins";
    private static final String USER_TIMEZONE = "timezone";
    private static final String USER_URL = "url";
    private static final String USER_CLASS_TYPE = "class_type";
    private static final String USER_STATUS = "status";
    private static final String USER_TYPE = "type";
    private static final String USER_TIME_CREATED = "time_created";
    private static final String USER_TIME_MODIFIED = "time_modified";

    /**
     * uuid is the primary key with no conflict clause, so a second insert of the same uuid fails
     * instead of replacing the row; every time is kept as text, and only total_logins is numeric.
     */
    private static final String CREATE_CACHED_USER_INFO_TABLE = "create table if not exists " + CACHED_USER_INFO_TABLE
            + " ("
            + ""        + USER_UUID +               " TEXT PRIMARY KEY NOT NULL"
            + ","       + USER_USERNAME +           " TEXT"
            + ","       + USER_EMAIL +              " TEXT"
            + ","       + USER_FULL_NAME +          " TEXT"
            + ","       + USER_LAST_LOGIN_TIME +    " TEXT"
            + ","       + USER_MOBILE +             " TEXT"
            + ","       + USER_TOTAL_LOGINS +       " INTEGER"
            + ","     + USER_TIMEZONE +           " TEXT"
            + ","       + USER_URL +                " TEXT"
            + ","       + USER_CLASS_TYPE +         " TEXT"
            + ","       + USER_STATUS +             " TEXT"
            + ","       + USER_TYPE +               " TEXT"
            + ","       + USER_TIME_CREATED +       " TEXT"
            + ","       + USER_TIME_MODIFIED +      " TEXT"
            + ");";

    /**
     * Shared by every caller; the instance methods use this field rather than this, so they depend
     * on getInstance having set it.
     */
    private static UserInfoDatabaseManager _mDatabaseManager = null;

    /**
     * Passphrase for every open of the encrypted file; null while no account token exists, which
     * makes the delete-all and insert methods do nothing.
     */
    private static String oauth_token = null;


    protected static UserInfoDatabaseManager getInstance(Context ctx) {
        if (_mDatabaseManager == null) {
            // SQLCipher needs its native libraries loaded before any database is opened, so this
            // runs once, just before the first helper is built.
            SQLiteDatabase.loadLibs(ctx);
            _mDatabaseManager = new UserInfoDatabaseManager(ctx);
        }
        // Refreshed even when the helper already exists, so a token that changed since the last
        // call is picked up before the next open.
        oauth_token = UserAccountDatabaseManager.getInstance(ctx).getAuthToken();
        return _mDatabaseManager;
    }

    private UserInfoDatabaseManager(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Skipped entirely when no token is set, so nothing is deleted and no error is raised.
     */
    protected void deleteAllRowFromCachedUserInfoTable() {
        if (oauth_token != null) {
            _mDatabaseManager.getWritableDatabase(oauth_token).delete(CACHED_USER_INFO_TABLE, null, null);
        }
    }

    protected User getUserInfoFromDB() {
        User user = null;

        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);

        String[] columns_to_retrieve = {
            USER_UUID, USER_USERNAME, USER_EMAIL, USER_FULL_NAME, USER_LAST_LOGIN_TIME, USER_MOBILE,
                    USER_TOTAL_LOGINS, USER_TIMEZONE, USER_URL, USER_CLASS_TYPE, USER_STATUS, USER_TYPE,
                    USER_TIME_CREATED, USER_TIME_MODIFIED
        };
        // An empty argument array together with a null selection returns every row of the table.
        String[] condition_arguments = {};

        Cursor cursor = db.query(
                CACHED_USER_INFO_TABLE, columns_to_retrieve, null, condition_arguments, null, null, null
        );

        // Only the first row is read; when the table is empty the method returns null. Because
        // parseJsonResponseAndSave clears the table before inserting, it normally holds at most
        // one row.
        if (cursor.moveToFirst()) {
            String uuid = cursor.getString(cursor.getColumnIndex(USER_UUID));
            String username = cursor.getString(cursor.getColumnIndex(USER_USERNAME));
            String email = cursor.getString(cursor.getColumnIndex(USER_EMAIL));
            String full_name = cursor.getString(cursor.getColumnIndex(USER_FULL_NAME));
            Calendar last_login_time = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_LAST_LOGIN_TIME)));
            String mobile = cursor.getString(cursor.getColumnIndex(USER_MOBILE));
            int total_logins = cursor.getInt(cursor.getColumnIndex(USER_TOTAL_LOGINS));
            // A time zone ID that TimeZone does not recognise comes back as GMT rather than
            // failing.
            TimeZone timezone = TimeZone.getTimeZone(cursor.getString(cursor.getColumnIndex(USER_TIMEZONE)));
            String url = cursor.getString(cursor.getColumnIndex(USER_URL));
            String class_type = cursor.getString(cursor.getColumnIndex(USER_CLASS_TYPE));
            String status = cursor.getString(cursor.getColumnIndex(USER_STATUS));
            String type = cursor.getString(cursor.getColumnIndex(USER_TYPE));
            Calendar time_created = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_TIME_CREATED)));
            Calendar time_modified = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_TIME_MODIFIED)));

            user = new User(
                uuid, username, email, full_name, last_login_time,
                    mobile, total_logins, timezone, url, class_type,
                    status, type, time_created, time_modified
            );
        }
        cursor.close();
        return user;
    }

    /**
     * Performs a plain insert only; with uuid as a plain primary key, an existing row with the
     * same uuid makes the insert fail and this return false. It also returns false when no token
     * is set.
     */
    private boolean insertOrUpdateRowInCachedUserInfoTable(User user) {
        boolean has_successfully_inserted_or_updated_row = false;

        if (oauth_token != null) {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);

            ContentValues values = new ContentValues();
            values.put(USER_UUID, user.getUuid());
            values.put(USER_USERNAME, user.getUsername());
            values.put(USER_EMAIL, user.getEmail());
            values.put(USER_FULL_NAME, user.getFullName());
            values.put(USER_LAST_LOGIN_TIME, ApiUtility.getSFromCalendar(user.getLastLoginTime()));
            values.put(USER_MOBILE, user.getMobile());
            values.put(USER_TOTAL_LOGINS, user.getTotalLogins());
            // Stored as the zone ID so getUserInfoFromDB can rebuild it with TimeZone.getTimeZone.
            values.put(USER_TIMEZONE, user.getTimezone().getID());
            values.put(USER_URL, user.getUrl());
            values.put(USER_CLASS_TYPE, user.getClassType());
            values.put(USER_STATUS, user.getStatus());
            values.put(USER_TYPE, user.getType());
            values.put(USER_TIME_CREATED, ApiUtility.getSFromCalendar(user.getTimeCreated()));
            values.put(USER_TIME_MODIFIED, ApiUtility.getSFromCalendar(user.getTimeModified()));

            // insert returns -1 when the row could not be written, such as on a duplicate uuid,
            // and the new row ID otherwise.
            long insert_row_result = db.insert(CACHED_USER_INFO_TABLE, null, values);
            if (insert_row_result != -1) {
                has_successfully_inserted_or_updated_row = true;
            }
        }
        return has_successfully_inserted_or_updated_row;
    }

    protected boolean save(User user) {
        return _mDatabaseManager.insertOrUpdateRowInCachedUserInfoTable(user);
    }

    protected User parseJsonResponseAndSave(JsonResponse response) throws JSONException, IOException {
        // The table is emptied before the response is parsed, so the following insert cannot clash
        // with an older uuid; if parsing then throws, the cache is left empty.
        _mDatabaseManager.deleteAllRowFromCachedUserInfoTable();

        // Throws JSONException when the response data has no "user" object, and the exception
        // reaches the caller.
        User user_info = new User(response.getData().getJSONObject("user"));
        // Runs before the save and never throws, since a missing installation object is caught
        // inside.
        setDeviceAppInstallationUuid(response);
        _mDatabaseManager.save(user_info);
        return user_info;
    }

    /**
     * Converts the "device_app_installation" object to a string and maps it with Gson; when the
     * object is absent the JSONException is only printed and no uuid is saved.
     */
    private void setDeviceAppInstallationUuid(JsonResponse response) {
        Gson gson = new Gson();
        DeviceAppInstallation deviceAppInstallation = null;

        try {
            deviceAppInstallation = gson.fromJson(response.getData().getJSONObject("device_app_installation").toString(), DeviceAppInstallation.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceAppInstallation != null)
            TallatoSDK.SDKUtility.saveDeviceAppInstallationUUID(deviceAppInstallation.getUuid());
    }

    /**
     * Opens the database only to learn its file path, then closes it and removes the file, which
     * discards the whole cache rather than just its rows.
     */
    protected void deleteDb() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        String dbPath = db.getPath();
        File db_file = new File(dbPath);

        // Closed before deletion so no handle of this helper is still open on the removed file.
        db.close();
        db_file.delete();

    }

    /**
     * Runs any SQL text given and returns two cursors: index 0 holds the result rows, or null when
     * there are none; index 1 holds a one-column cursor with either "Success" or the error
     * message.
     */
    public ArrayList<Cursor> getData(String Query) throws SQLException {
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[] { "mesage" };
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        // Two null slots are added first because ArrayList.set only replaces existing elements and
        // would throw on an empty list.
        alc.add(null);
        alc.add(null);

        String maxQuery = Query;

        try {
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            messageCursor.addRow(new Object[] { "Success" });
            alc.set(1, messageCursor);
            // A query that succeeds but returns no rows leaves slot 0 null, so callers must check
            // it before reading.
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
            }
            return alc;
        } catch (net.sqlcipher.SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            messageCursor.addRow(new Object[] { "" + sqlEx.getMessage() });
            alc.set(1, messageCursor);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            messageCursor.addRow(new Object[] { "" + ex.getMessage() });
            alc.set(1, messageCursor);
            return alc;
        }

    }


}
