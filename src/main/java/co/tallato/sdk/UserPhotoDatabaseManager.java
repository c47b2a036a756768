/*
 * Caches the user's profile photo in its own SQLCipher database, opened with the auth token that
 * getInstance copies from UserAccountDatabaseManager on every call. It keeps one shared helper and
 * one token in static fields, so getInstance must run before the instance methods. Reads and
 * writes happen only while TallatoSDK reports a logged-in user. getUserPhotoFromDB returns the
 * first stored row as a UserPhoto without a reviewer, and save inserts a row built from a
 * UserPhoto.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class UserPhotoDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = UserPhotoDatabaseManager.class.getSimpleName();

    private static final String DATABASE_NAME = ".h";

    /**
     * Comes from TallatoSDK.getDbVersion; onUpgrade is empty, so a higher version leaves the
     * existing table untouched.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();

    // //////////////////////////////////// User Photo //////////////////////////////////////////

    private static final String USER_PHOTO_TABLE = "UserPhoto";

    private static final String PHOTO_UUID = "uuid";
    /**
     * The column named data holds the photo text read by getData on UserPhoto and written back
     * unchanged.
     */
    private static final String PHOTO_BASE64 = "data";
    private static final String PHOTO_TIME_CREATED = "time_created";
    private static final String PHOTO_STATUS = "status";
    private static final String PHOTO_REVIEWER = "reviewer";
    private static final String PHOTO_TIME_REVIEWED = "time_reviewed";


    /**
     * Besides the primary key, uuid carries a UNIQUE constraint whose conflict rule is REPLACE.
     */
    private static final String CREATE_CACHED_USER_INFO_TABLE = "create table if not exists " + USER_PHOTO_TABLE
            + " ("
            + ""        + PHOTO_UUID +            " TEXT PRIMARY KEY NOT NULL"
            + ","       + PHOTO_BASE64 +       " TEXT"
            + ","       + PHOTO_TIME_CREATED +   " TEXT"
            + ","       + PHOTO_STATUS +       " TEXT"
            + ","       + PHOTO_REVIEWER +     " TEXT"
            + ","       + PHOTO_TIME_REVIEWED + " TEXT"
            + ","       + "UNIQUE (" + PHOTO_UUID + ") ON CONFLICT REPLACE"
            + ");";


    private static UserPhotoDatabaseManager _mDatabaseManager = null;

    /**
     * Used as the SQLCipher passphrase; it is refreshed on each getInstance call and may be null
     * when no account token exists.
     */
    private static String oauth_token = null;


    public static UserPhotoDatabaseManager getInstance(Context ctx) {
        if (_mDatabaseManager == null) {
            // The SQLCipher native libraries must be loaded before the first database open, so
            // this happens once, right before the helper is created.
            SQLiteDatabase.loadLibs(ctx);
            _mDatabaseManager = new UserPhotoDatabaseManager(ctx);
        }
        // Copied again on every call so a token that changed since the last call is used for the
        // next open.
        oauth_token = UserAccountDatabaseManager.getInstance(ctx).getAuthToken();
        return _mDatabaseManager;
    }

    private UserPhotoDatabaseManager(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void deleteAllRowFromCachedUserPhotoTable() {
        // Unlike deleteDb, this does not check the token first and opens the database with
        // whatever token is current.
        _mDatabaseManager.getWritableDatabase(oauth_token).delete(USER_PHOTO_TABLE, null, null);
    }

    protected UserPhoto getUserPhotoFromDB() {
        UserPhoto photo = null;

        // With no logged-in user the database is never opened and the method returns null.
        if (TallatoSDK.isLoggedIn()) {

            SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);

            String[] columns_to_retrieve = {
                    PHOTO_UUID, PHOTO_BASE64, PHOTO_TIME_CREATED, PHOTO_STATUS, PHOTO_REVIEWER, PHOTO_TIME_REVIEWED
            };
            // Empty arguments together with a null selection select every row.
            String[] condition_arguments = {};

            Cursor cursor = db.query(
                    USER_PHOTO_TABLE, columns_to_retrieve, null, condition_arguments, null, null, null
            );

            // Reads only the first row; an empty table leaves the result null.
            if (cursor.moveToFirst()) {
                String uuid             = cursor.getString(cursor.getColumnIndex(PHOTO_UUID));
                String base64        = cursor.getString(cursor.getColumnIndex(PHOTO_BASE64));
                String time_created   = cursor.getString(cursor.getColumnIndex(PHOTO_TIME_CREATED));
                String status         = cursor.getString(cursor.getColumnIndex(PHOTO_STATUS));
                // The reviewer is not read back from the cache
                Reviewer reviewer       = null;
                String time_reviewed = cursor.getString(cursor.getColumnIndex(PHOTO_TIME_REVIEWED));

                photo = new UserPhoto(uuid, base64, time_created, status, reviewer, time_reviewed);
            }
            cursor.close();
        }
        return photo;
    }

    private boolean insertOrUpdateRowInCachedUserPhotoTable(UserPhoto userPhoto) {
        boolean has_successfully_inserted_or_updated_row = false;
        // When no user is logged in nothing is written and the method returns false.
        if (TallatoSDK.isLoggedIn()) {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);

            ContentValues values = new ContentValues();
            values.put(PHOTO_UUID, userPhoto.getUuid());
            values.put(PHOTO_BASE64, userPhoto.getData());
            values.put(PHOTO_TIME_CREATED, userPhoto.getTimeCreated());
            values.put(PHOTO_STATUS, userPhoto.getStatus());
            // The reviewer column always receives the four-letter text "null" rather than SQL
            // NULL, whatever the photo's reviewer is.
            values.put(PHOTO_REVIEWER, "null");
            values.put(PHOTO_TIME_REVIEWED, userPhoto.getTimeReviewed());

            // insert returns -1 when the row could not be written and the new row ID otherwise;
            // only the -1 case makes the method return false.
            long insert_row_result = db.insert(USER_PHOTO_TABLE, null, values);
            if (insert_row_result != -1) {
                has_successfully_inserted_or_updated_row = true;
            }
        }
        return has_successfully_inserted_or_updated_row;
    }

    protected boolean save(UserPhoto userPhoto) {
        return _mDatabaseManager.insertOrUpdateRowInCachedUserPhotoTable(userPhoto);
    }


    /**
     * Runs only when a token is set: it opens the database to get its path, closes it, then
     * deletes the file, which drops every cached photo at once.
     */
    protected void deleteDb() {
        if (oauth_token != null) {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
            String dbPath = db.getPath();
            File db_file = new File(dbPath);

            db.close();
            db_file.delete();
        }
    }

    /**
     * Executes any SQL text and returns two cursors: slot 0 has the rows, or null when none come
     * back, and slot 1 has a single row saying "Success" or the error message.
     */
    public ArrayList<Cursor> getData(String Query) throws SQLException {
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[] { "mesage" };
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        // Both slots are filled with null first because ArrayList.set only replaces existing
        // elements.
        alc.add(null);
        alc.add(null);

        String maxQuery = Query;

        try {
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            messageCursor.addRow(new Object[] { "Success" });
            alc.set(1, messageCursor);
            // A successful query with zero rows keeps slot 0 null, so callers must check it.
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
