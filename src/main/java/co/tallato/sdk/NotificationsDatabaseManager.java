package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Singleton helper over a SQLCipher database holding one table of cached notifications. Every
 * access opens the database with the key set by the most recent getInstance call.
 */
public final class NotificationsDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = NotificationsDatabaseManager.class.getSimpleName();
    /**
     * The schema version comes from the SDK-wide setting and is read once, when this class loads.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    // Static reference to this database manager
    private static NotificationsDatabaseManager _mDatabaseManager;
    // Database which is created and used by this manager
    private static final String DATABASE_NAME = ".c";
    // Password for this database
    private static String oauth_token;
    // Name of the table used by this database
    private static final String CACHED_NOTIFICATON_TABLE = "CachedNotifications";
    // Strings for database row names.
    private static final String NOTIFICATION_ID = "id";
    private static final String NOTIFICATION_BODY ="body";
    private static final String NOTIFICATION_TITLE ="title";
    private static final String NOTIFICATION_END_DATE ="end_date";
    private static final String NOTIFICATION_USER_UUID ="user_uuid";
    private static final String NOTIFICATION_TIME_CREATED ="time_created";
    private static final String NOTIFICATION_TEASTER ="teaser";
    private static final String NOTIFICATION_LINK ="link";
    private static final String NOTIFICATION_TIME_MODIFIED ="time_modified";
    private static final String NOTIFICATION_CLIENT_ID ="client_id";
    private static final String NOTIFICATION_TYPE ="type";
    private static final String NOTIFICATION_START_DATE ="start_date";
    private static final String NOTIFICATION_READ ="read";
    private static final String NOTIFICATION_SHOW_IN_TILES ="show_in_tiles";
    // Create SQL query for the table.
    private static final String CREATE_CACHED_NOTIFICATION_TABLE = "create table if not exists " + CACHED_NOTIFICATON_TABLE + " ("
            + NOTIFICATION_ID + " TEXT PRIMARY KEY NOT NULL,"
            + NOTIFICATION_BODY + " TEXT,"
            + NOTIFICATION_TITLE + " TEXT,"
            + NOTIFICATION_END_DATE + " TEXT,"
            + NOTIFICATION_USER_UUID + " TEXT,"
            + NOTIFICATION_TIME_CREATED + " TEXT,"
            + NOTIFICATION_TEASTER + " TEXT,"
            + NOTIFICATION_LINK + " TEXT,"
            + NOTIFICATION_TIME_MODIFIED + " TEXT,"
            + NOTIFICATION_CLIENT_ID + " TEXT,"
            + NOTIFICATION_TYPE + " TEXT,"
            + NOTIFICATION_START_DATE + " TEXT,"
            + NOTIFICATION_READ + " TEXT,"
            + NOTIFICATION_SHOW_IN_TILES + " TEXT"
            + ");";


    /******** -------START OF static methods-------- **********/

    /**
     * Method to get static singleton instance of database manager.
     *
     * @param context
     * @return reference to this manager.
     */
    public static NotificationsDatabaseManager getInstance(Context context, boolean loggedin) {
        // If there is no instance already, populate the static reference.
        if (_mDatabaseManager == null) {
            // The SQLCipher native libraries must be loaded before the first database object is
            // created. This happens only once; later calls reuse the instance and only refresh the
            // key.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new NotificationsDatabaseManager(context);
        }

        // The key is reset on every call, even when the instance already exists, so the login
        // state passed last decides the key for all later reads and writes. SQLCipher cannot open
        // a database written under one key with the other key.
        if (loggedin) {
            oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        }
        else {
            oauth_token = TallatoSDK.SDKUtility.getClientId();
        }
        return _mDatabaseManager;
    }

    /******** -------END of static methods-------- **********/

    private NotificationsDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating required tables
        db.execSQL(CREATE_CACHED_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(TAG, "onUpgrade method is starting to upgrade v" + oldVersion + " to v" + newVersion);
    }

    /**
     * Helper method to either update Notification if it is present in the database or
     * insert it if it is not.
     *
     * @param notification
     * @return boolean of whether or not insert was successful
     */
    private boolean insertOrUpdateNotificationRow(Notification notification) {
        boolean success = false;

        // The existing row is looked up before the values are built so that its read flag can be
        // carried over.
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);

        // Check if the notification is already present...
        Notification notif = this.getNotificationById(notification.getId());

        // Creates a new map of values, where column names are the keys.
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_ID, notification.getId());
        values.put(NOTIFICATION_BODY, notification.getBody());
        values.put(NOTIFICATION_TITLE, notification.getTitle());
        values.put(NOTIFICATION_END_DATE, ApiUtility.getSFromCalendar(notification.getEnd_date()));
        values.put(NOTIFICATION_USER_UUID, notification.getUser_uuid());
        values.put(NOTIFICATION_TIME_CREATED, ApiUtility.getSFromCalendar(notification.getTime_created()));
        values.put(NOTIFICATION_TEASTER, notification.getTeaser());
        values.put(NOTIFICATION_LINK, notification.getLink());
        values.put(NOTIFICATION_TIME_MODIFIED, ApiUtility.getSFromCalendar(notification.getTime_modified()));
        values.put(NOTIFICATION_CLIENT_ID, notification.getClient_id());
        values.put(NOTIFICATION_TYPE, notification.getType());
        values.put(NOTIFICATION_START_DATE, ApiUtility.getSFromCalendar(notification.getStart_date()));
        // The incoming read flag is ignored. A new row starts unread and an existing row keeps its
        // stored value, so only updateReadStatus changes it.
        boolean isItRead = (notif != null) ? notif.getRead() : false;
        // Booleans are stored as 1 or 0 in these TEXT columns, and the readers test them with
        // getInt(...) == 1.
        values.put(NOTIFICATION_READ, isItRead);
        values.put(NOTIFICATION_SHOW_IN_TILES, notification.getShowInTiles());

        long id;
        if (notif != null) {
            // Notification exists, update the notification.
            id = db.update(CACHED_NOTIFICATON_TABLE, values, NOTIFICATION_ID + "=?", new String[]{notification.getId()});
        } else {
            // Notification does not exist, insert it instead.
            id = db.insert(CACHED_NOTIFICATON_TABLE, null, values);
        }
        // update returns a count of changed rows and never -1, so the update path reports success
        // even when no row matched. Only a failed insert returns false.
        if (id != -1) {
            success = true;
        }
        return success;
    }

    /**
     * Updates the read status of a notification in the db.
     *
     * @param notification
     * @param read
     */
    protected void updateReadStatus (Notification notification, boolean read) {

        // Only the read column changes. An id with no stored row updates nothing and raises no
        // error.
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);

        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_READ, read);

        String selection = NOTIFICATION_ID + "=?";
        String [] selectionArgs = { notification.getId() };

        db.update(CACHED_NOTIFICATON_TABLE, values, selection, selectionArgs);
    }

    /****** CRUD of notification Entries in a database ******/

    /**
     * Method to save a Notification in the database.
     *
     * @param notification
     * @return returns whether or not save was successful.
     */
    protected boolean save(Notification notification) {
        // Inserts a new row as unread, or rewrites an existing row while keeping its stored read
        // flag.
        return _mDatabaseManager.insertOrUpdateNotificationRow(notification);
    }

    /**
     * Method which fetches all the notifications from the database and
     * returns it as an arraylist.
     *
     * @return
     */
    protected ArrayList<Notification> getCachedNotificationsFromDB() {
        Log.v(TAG, "Getting all notifications from DB");

        // Sorted newest first on start dates stored as strings from ApiUtility.getSFromCalendar.
        // The order is chronological only if that string format sorts the same way as the dates.
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(CACHED_NOTIFICATON_TABLE, null, null, null, null, null, NOTIFICATION_START_DATE + " DESC");

        ArrayList<Notification> notifications = new ArrayList<Notification>();
        // An empty table gives an empty list, never null.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                Notification notif = new Notification(cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                        (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1),
                        (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1));

                notifications.add(notif);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return notifications;
    }

    /**
     * Fetches the notification with the given id from the database.
     *
     * @param notificationID
     * @return the stored notification, or null if there is none with this id
     */
    private Notification getNotificationById(String notificationID) {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);
        String[] condition_arguments = {notificationID};
        // id is the primary key, so at most one row can match.
        Cursor cursor = db.query(CACHED_NOTIFICATON_TABLE, null, NOTIFICATION_ID + "=?", condition_arguments, null, null, null);

        Notification notif = null;
        // Returns null when no row has this id.
        if (cursor.moveToFirst()) {
            notif = new Notification(cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                    (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1),
                    (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1));
        }

        cursor.close();

        return notif;
    }

    /**
     * Method which fetches only the newest notification from the database
     * based on the start date.
     *
     * @return the newest notification from the database
     */
    protected Notification getNewestNotification() {
        // Uses the same ordering as getCachedNotificationsFromDB but reads only the first row. An
        // empty table gives null.
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(CACHED_NOTIFICATON_TABLE, null, null, null, null, null, NOTIFICATION_START_DATE + " DESC");
        Notification notif = null;
        if (cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                // create the notification of the first notification in the cursor.
                notif = new Notification(cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                        (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1),
                        (cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1));
            }
        }

        cursor.close();
        return notif;
    }

    /**
     * Method to delete the given notification from the database
     */
    protected void delete(Notification notification) {
        // An id with no stored row deletes nothing.
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        String whereClause = NOTIFICATION_ID + "=?";
        String[] whereArgs = {notification.getId()};
        db.delete(CACHED_NOTIFICATON_TABLE, whereClause, whereArgs);
    }

    /**
     * Methods to clear the database
     */
    protected void clearNotifcationsDB() {
        // Only an SQLiteException is caught and printed; in that case the table is left as it was
        // and the caller is not told.
        try {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
            db.delete(CACHED_NOTIFICATON_TABLE, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the entire database.
     */
    public void deleteDb() {
        // The file path is read while the database is still open, and the database is closed
        // before its file is deleted. The singleton stays in place, so the next access reopens the
        // helper and onCreate builds a fresh table.
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        String dbPath = db.getPath();
        File file = new File(dbPath);
        db.close();
        file.delete();
    }

    /**
     * This method is very useful from debug point of view. It allows
     * us to enter any random query and see the raw results quickly.
     * While this is not ideal to be used in production, but it this method is
     * retained for now.
     *
     * @param Query
     * @return
     */
    public ArrayList<Cursor> getData(String Query){

        // Returns a two-element list. Index 0 holds the result cursor only when the query returned
        // rows, and is otherwise null. Index 1 holds a one-column cursor with "Success" or the
        // exception message.
        SQLiteDatabase sqlDB = getWritableDatabase(oauth_token);

        String[] columns = new String[] { "mesage" };
        //create an ArrayList<Cursor> to return multiple cursors
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);

        //initialize the cursor with the cursor columns and rows of response message
        //so which it returns when query fails due to sql error
        MatrixCursor Cursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        String maxQuery = Query;

        try{
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);

            //add value to the message cursor
            Cursor.addRow(new Object[] { "Success" });

            alc.set(1,Cursor);
            if (null != c && c.getCount() > 0) {

                alc.set(0,c);
                c.moveToFirst();

                return alc ;
            }
        }
        catch(SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor.addRow(new Object[] { ""+ sqlEx.getMessage() });
            alc.set(1,Cursor);
        }
        catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor.addRow(new Object[] { ""+ ex.getMessage() });
            alc.set(1,Cursor);
        }
        return alc;
    }
}
