/*
 * Keeps per-user values as key/value rows in an encrypted SQLCipher database: an auth token, a
 * last access time and a sync flag. getInstance creates the single shared instance, loads the
 * native libraries and reads the database password from IdentifiersDatabaseManager. Because the
 * constructor is private, that always happens before any other method opens the database with the
 * password. Each insert method acts as an upsert because the table replaces any row whose key
 * already exists. getData runs arbitrary SQL and reports its result and any error as cursors.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class UserAccountDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = UserAccountDatabaseManager.class.getSimpleName();
    private static UserAccountDatabaseManager _mDatabaseManager = null;
    /**
     * Replaced on every getInstance call, not only the first; onUpgrade reads it to locate
     * database files.
     */
    private static Context mContext;
    /**
     * Set once, when the instance is first built, from the "aii" attribute of
     * IdentifiersDatabaseManager, and passed to every open call.
     */
    private static String dbPassword;

    /**
     * SINGLETON PATTERN
     */
    public static UserAccountDatabaseManager getInstance(Context context) {
        // Assigned before the null check, so the stored Context is always the latest one passed
        // in.
        mContext = context;
        if (_mDatabaseManager == null) {
            // SQLCipher's native libraries have to be loaded before any of its databases is
            // opened.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserAccountDatabaseManager(context);
            dbPassword = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private UserAccountDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade method is starting to upgrade v" + oldVersion + " to v" + newVersion);
        File oldSdkDatabaseFile, oldUserAccountDatabaseFile, oldDAIUFile, oldSDKDownloadedFile;
        oldSdkDatabaseFile = new File(mContext.getDatabasePath(".b").getPath());
        oldSdkDatabaseFile.delete();
        oldUserAccountDatabaseFile = new File(mContext.getDatabasePath(".e").getPath());
        oldUserAccountDatabaseFile.delete();
        oldDAIUFile = new File(mContext.getDatabasePath(".c").getPath());
        oldDAIUFile.delete();
        oldSDKDownloadedFile = new File(mContext.getDatabasePath(".d").getPath());
        oldSDKDownloadedFile.delete();
    }

    private static final String DATABASE_NAME = ".f";
    /**
     * The version comes from TallatoSDK.getDbVersion, as in UserDaiuDatabase. Raising it runs
     * onUpgrade on the next open.
     */
    private final static int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String USER_ATTRIBUTES_TABLE = "UserAttributes";
    private static final String USER_ATTRIBUTES_KEY = "key";
    private static final String USER_ATTRIBUTES_VALUE = "value";
    /**
     * UNIQUE on key with ON CONFLICT REPLACE makes a second insert of the same key remove the old
     * row and add the new one, so each key has at most one row. For example, storing
     * "last_access_time" twice leaves only the later value.
     */
    private static final String CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE =
            "create table if not exists " + USER_ATTRIBUTES_TABLE +
                    " (id INTEGER PRIMARY KEY," +
                    USER_ATTRIBUTES_KEY + " TEXT NOT NULL," +
                    USER_ATTRIBUTES_VALUE + " TEXT NOT NULL," +
                    "UNIQUE (" + USER_ATTRIBUTES_KEY + ") ON CONFLICT REPLACE);";

    /**
     * Appends four random characters before storing, each with a code from 32 to 127 (nextInt(96)
     * gives 0 to 95, plus 32); getAuthToken removes exactly four trailing characters. For "abc"
     * the stored value might be "abcK#2q", which reads back as "abc". A null token becomes the
     * text "null" plus the four characters. Returns false only when insert reports -1.
     */
    protected boolean insertOrUpdateAuthToken(String oauth_token) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);
        Random rng = new Random();
        String salt = "";
        for (int i = 0; i < 4; i++) {
            int s_value = rng.nextInt(96) + 32;
            char s_char = (char) s_value;
            salt = salt + s_char;
        }

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "oauth_token");
        values.put(USER_ATTRIBUTES_VALUE, oauth_token + salt);
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1L;
    }

    /**
     * Returns null when no token row exists, for example after deleteAuthToken. Every value
     * written by insertOrUpdateAuthToken has at least four characters, so for those rows the
     * substring end is never negative.
     */
    protected String getAuthToken() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(dbPassword);

        String[] columns_to_retrieve = {
                USER_ATTRIBUTES_VALUE,
        };
        String[] condition_arguments = {
                "oauth_token"
        };

        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve, USER_ATTRIBUTES_KEY + "=?", condition_arguments, null, null, null);

        String oauth_token = null;

        if (cursor.moveToFirst()) {
            String value = cursor.getString(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE));
            oauth_token = value.substring(0, value.length() - 4);
        }
        cursor.close();
        return oauth_token;
    }

    /**
     * Deleting when no token row exists changes nothing.
     */
    protected void deleteAuthToken() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);
        String[] condition_arguments = {
                "oauth_token"
        };
        db.delete(USER_ATTRIBUTES_TABLE, USER_ATTRIBUTES_KEY + "=?", condition_arguments);
    }

    /**
     * The Calendar is stored as the string ApiUtility.getSFromCalendar produces and is parsed back
     * with getCalendarFromS in getLastAccessTime, so the two helpers must stay inverse.
     */
    public boolean insertOrUpdateLastAccessTime(Calendar lastAccessTime) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "last_access_time");
        values.put(USER_ATTRIBUTES_VALUE, ApiUtility.getSFromCalendar(lastAccessTime));
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1L;
    }

    /**
     * Returns null when this key has never been stored.
     */
    protected Calendar getLastAccessTime() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(dbPassword);

        String[] columns_to_retrieve = {
                USER_ATTRIBUTES_VALUE,
        };
        String[] condition_arguments = {
                "last_access_time"
        };

        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve, USER_ATTRIBUTES_KEY + "=?", condition_arguments, null, null, null);

        Calendar lastAccessTime = null;

        if (cursor.moveToFirst()) {
            lastAccessTime = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE)));
        }
        cursor.close();
        return lastAccessTime;
    }

    protected boolean insertApiSyncRequired(boolean apiSyncRequired) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);

        ContentValues values = new ContentValues();
        values.put(USER_ATTRIBUTES_KEY, "api_sync_required");
        // The boolean is handed to ContentValues as it is; getApiSyncRequired reads it back with
        // getInt.
        values.put(USER_ATTRIBUTES_VALUE, apiSyncRequired);
        return db.insert(USER_ATTRIBUTES_TABLE, null, values) != -1L;
    }

    protected boolean getApiSyncRequired() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(dbPassword);

        String[] columns_to_retrieve = {
                USER_ATTRIBUTES_VALUE,
        };
        String[] condition_arguments = {
                "api_sync_required"
        };

        Cursor cursor = db.query(USER_ATTRIBUTES_TABLE, columns_to_retrieve, USER_ATTRIBUTES_KEY + "=?", condition_arguments, null, null, null);

        boolean apiSyncRequired = false;

        if (cursor.moveToFirst()) {

            // Only a stored value equal to 1 counts as true; any other value, or no row at all,
            // yields false.
            if (cursor.getInt(cursor.getColumnIndex(USER_ATTRIBUTES_VALUE)) == 1) apiSyncRequired = true;
            else apiSyncRequired = false;
        }
        cursor.close();

        return apiSyncRequired;
    }

    /**
     * Runs the given SQL unchanged and with no bind arguments on the writable database. The
     * returned list always has two slots. Slot 0 holds the result cursor, moved to its first row,
     * only when the query returned rows, and is null otherwise. Slot 1 holds a one-column cursor
     * with "Success" or the exception message. The caller owns the cursor in slot 0.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase(dbPassword);
        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        android.database.Cursor c = null;

        try {
            String maxQuery = Query;
            c = sqlDB.rawQuery(maxQuery, null);
            messageCursor.addRow(new Object[]{"Success"});
            alc.set(1, messageCursor);
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
            }
        } catch (SQLException sqlEx) {
            // On either exception, slot 0 stays null and the message text goes into the message
            // cursor in slot 1.
            Log.d("printing exception", sqlEx.getMessage());
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, messageCursor);
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, messageCursor);
        }
        return alc;
    }
}
