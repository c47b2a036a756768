/*
 * Stores a token under the key "daiu_token" and a last access time as key/value rows in a separate
 * encrypted SQLCipher database. It follows the same shape as UserAccountDatabaseManager.
 * getInstance builds the single instance, loads SQLCipher's native libraries and reads the
 * password once from IdentifiersDatabaseManager, and every other method opens the database with
 * that password. Inserts act as upserts because the table replaces rows with an existing key.
 * getData runs arbitrary SQL and returns a result cursor and a status cursor.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

final class UserDaiuDatabase extends SQLiteOpenHelper {
    private static final String TAG = UserDaiuDatabase.class.getSimpleName();
    private static UserDaiuDatabase _mDatabaseManager = null;
    private static String dbPassword;

    /**
     * SINGLETON PATTERN
     */
    public static UserDaiuDatabase getInstance(Context context) {
        // No Context is kept, so later calls ignore their argument and return the first instance.
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserDaiuDatabase(context);
            dbPassword = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private UserDaiuDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate UserDAIUDatabase");
        db.execSQL(CREATE_USER_DAIU_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static final String DATABASE_NAME = ".z";
    /**
     * Shares its version source with UserAccountDatabaseManager, so one increase triggers both
     * onUpgrade methods when each database is next opened.
     */
    private final static int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String USER_DAIU_TABLE = "USER_DAIU";
    private static final String USER_DAIU_KEY = "key";
    private static final String USER_DAIU_VALUE = "value";
    /**
     * The same unique-key REPLACE rule applies: a second "daiu_token" insert leaves one row
     * holding the newer value.
     */
    private static final String CREATE_USER_DAIU_TABLE =
            "create table if not exists " + USER_DAIU_TABLE +
                    " (id INTEGER PRIMARY KEY," +
                    USER_DAIU_KEY + " TEXT NOT NULL," +
                    USER_DAIU_VALUE + " TEXT NOT NULL," +
                    "UNIQUE (" + USER_DAIU_KEY + ") ON CONFLICT REPLACE);";

    /**
     * Adds four random characters with codes 32 to 127 after the token, and getDAIUToken strips
     * exactly four. So "t1" stored as "t1a!Z9" reads back as "t1". Returns false only when insert
     * reports -1.
     */
    protected boolean insertOrUpdateDAIUToken(String daiu_token) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);
        Random rng = new Random();
        String salt = "";
        for (int i = 0; i < 4; i++) {
            int s_value = rng.nextInt(96) + 32;
            char s_char = (char) s_value;
            salt = salt + s_char;
        }

        ContentValues values = new ContentValues();
        values.put(USER_DAIU_KEY, "daiu_token");
        values.put(USER_DAIU_VALUE, daiu_token + salt);
        return db.insert(USER_DAIU_TABLE, null, values) != -1L;
    }

    /**
     * Returns null if no "daiu_token" row exists.
     */
    public String getDAIUToken() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(dbPassword);

        String[] columns_to_retrieve = {
                USER_DAIU_VALUE,
        };
        String[] condition_arguments = {
                "daiu_token",
        };

        Cursor cursor = db.query(USER_DAIU_TABLE, columns_to_retrieve, USER_DAIU_KEY + "=?", condition_arguments, null, null, null);

        String daiu_token = null;

        if (cursor.moveToFirst()) {
            String value = cursor.getString(cursor.getColumnIndex(USER_DAIU_VALUE));
            daiu_token = value.substring(0, value.length() - 4);
        }
        cursor.close();
        return daiu_token;
    }

    /**
     * Removes only the "daiu_token" row; the "last_access_time" row stays.
     */
    protected void deleteAuthToken() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);
        String[] condition_arguments = {
                "daiu_token",
        };
        db.delete(USER_DAIU_TABLE, USER_DAIU_KEY + "=?", condition_arguments);
    }

    /**
     * Stored through ApiUtility.getSFromCalendar and parsed back by getCalendarFromS in
     * getLastAccessTime.
     */
    protected boolean insertOrUpdateLastAccessTime(Calendar lastAccessTime) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(dbPassword);

        ContentValues values = new ContentValues();
        values.put(USER_DAIU_KEY, "last_access_time");
        values.put(USER_DAIU_VALUE, ApiUtility.getSFromCalendar(lastAccessTime));
        return db.insert(USER_DAIU_TABLE, null, values) != -1L;
    }

    /**
     * Returns null when no time has been stored.
     */
    protected Calendar getLastAccessTime() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(dbPassword);

        String[] columns_to_retrieve = {
                USER_DAIU_VALUE,
        };
        String[] condition_arguments = {
                "last_access_time"
        };

        Cursor cursor = db.query(USER_DAIU_TABLE, columns_to_retrieve, USER_DAIU_KEY + "=?", condition_arguments, null, null, null);

        Calendar lastAccessTime = null;

        if (cursor.moveToFirst()) {
            lastAccessTime = ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(USER_DAIU_VALUE)));
        }
        cursor.close();
        return lastAccessTime;
    }

    /**
     * Same contract as UserAccountDatabaseManager.getData. Slot 0 holds the result cursor, at its
     * first row, only when rows came back. Slot 1 holds a message cursor with "Success" or the
     * error text.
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
