/*
 * Keeps a small SQLCipher-encrypted key/value table, "AccountAttributes", in a process-wide
 * singleton, with a device identifier as the database passphrase. getInstance must run before the
 * other methods: it creates the singleton, resolves deviceIdentifier from TallatoUDID or OpenUDID,
 * and makes sure an "aii" attribute exists, storing a random UUID the first time. Values are
 * written with four random characters appended, and getAttribute removes them on read. getData
 * runs a raw SQL query and returns a result cursor alongside a status cursor.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class IdentifiersDatabaseManager extends SQLiteOpenHelper {

	private final static String TAG = IdentifiersDatabaseManager.class.getSimpleName();

	/**
	 * onUpgrade is empty, so a version bump leaves the existing table as it is.
	 */
	private final static int DATABASE_VERSION = TallatoSDK.getDbVersion();
	private final static String DATABASE_NAME = ".a";

    /**
     * Shared passphrase for every readable and writable open; it is set only during the first
     * getInstance call.
     */
    private static String deviceIdentifier;

	private static IdentifiersDatabaseManager _mDatabaseManager;

	/**
	 * Returns null when the first "aii" insert fails, but the singleton is already assigned, so a
	 * later call skips setup and returns it; for example a failed first call gives null and the
	 * second gives the instance.
	 */
	public static IdentifiersDatabaseManager getInstance(Context context) {

        boolean success = true;

		if (_mDatabaseManager == null) {
            // SQLCipher's native libraries must be loaded before the helper is constructed or any
            // database is opened.
            SQLiteDatabase.loadLibs(context);
			_mDatabaseManager = new IdentifiersDatabaseManager(context);

            if (TallatoUDID.getInstance(context).isDefaultUDIDSource()) {
                deviceIdentifier = TallatoUDID.getInstance(context).getUDID();
            } else {
                // Up to three sync attempts, each followed by a one-second sleep, so this can
                // block the calling thread for about three seconds.
                for (int attemptCount = 0; !OpenUDID_manager.isInitialized() && attemptCount < 3; attemptCount++) {
                    OpenUDID_manager.sync(context);
                    SystemClock.sleep(1000L);
                }
                deviceIdentifier = OpenUDID_manager.getOpenUDID();
                // When OpenUDID yields nothing, TallatoUDID becomes the default source, so later
                // processes skip this wait.
                if (deviceIdentifier == null) {
                    deviceIdentifier = TallatoUDID.getInstance(context).getUDID();
                    TallatoUDID.getInstance(context).setDefaultUDIDSource(context, true);
                }
            }

            // Opening the database here runs onCreate on first use, so the table exists before the
            // lookup.
            String aii = _mDatabaseManager.getAttribute("aii");
            // An empty value is treated like a missing one and is replaced.
            if (aii == null || aii.equals("")) {
	            aii = UUID.randomUUID().toString();
	            success = insertOrUpdateUserAttributeEntry("aii", aii);
            }
		}

		return success ? _mDatabaseManager : null;
	}

	private final static String SYSTEM_ATTRIBUTES_TABLE = "AccountAttributes";
	private final static String SYSTEM_ATTRIBUTES_KEY = "key";
	private final static String SYSTEM_ATTRIBUTES_VALUE = "value";

	private final static String CREATE_SYSTEM_ATTRIBUTES_TABLE =
			"create table if not exists " +
			SYSTEM_ATTRIBUTES_TABLE + " (id INTEGER PRIMARY KEY," +
			SYSTEM_ATTRIBUTES_KEY + " TEXT NOT NULL," +
			SYSTEM_ATTRIBUTES_VALUE + " TEXT NOT NULL," +
			"UNIQUE (" + SYSTEM_ATTRIBUTES_KEY + ") ON CONFLICT REPLACE" +
			");";

	private IdentifiersDatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SYSTEM_ATTRIBUTES_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	private static boolean insertOrUpdateUserAttributeEntry(String key, String value) {
		// Opened with deviceIdentifier as the passphrase, so getInstance must have set it first.
		SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(deviceIdentifier);

		// four random printable characters appended to the stored value
		Random rng = new java.util.Random();
		String salt = "";
		for (int i = 0; i < 4; i++)
			salt += (char)(rng.nextInt(96) + 32);

		ContentValues values = new ContentValues();
		values.put(SYSTEM_ATTRIBUTES_KEY, key);
		values.put(SYSTEM_ATTRIBUTES_VALUE, value + salt);

		// SQLiteDatabase.insert returns -1 on failure, which becomes false here.
		return db.insert(SYSTEM_ATTRIBUTES_TABLE, null, values) != -1;
	}

	public String getAttribute(String key) {
		// Relies on the singleton, so getInstance must have run before this is called.
		SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(deviceIdentifier);
		String[] columns_to_retrieve = { SYSTEM_ATTRIBUTES_VALUE };
		String[] condition_arguments = { key };

		// The unique constraint on key means at most one row matches.
		Cursor cursor = db.query(SYSTEM_ATTRIBUTES_TABLE, columns_to_retrieve, SYSTEM_ATTRIBUTES_KEY + "=?", condition_arguments, null, null, null);
		String attribute_value = null;

		if (cursor.moveToFirst()) {
			String value = cursor.getString(cursor.getColumnIndex(SYSTEM_ATTRIBUTES_VALUE));
			// strip the four-character salt
			attribute_value = value.substring(0, value.length() - 4);
		}

		cursor.close();
		return attribute_value;
	}

    /**
     * Returns a two-element list: index 0 holds the result cursor, or null when the query returns
     * no rows, and index 1 holds a one-row message cursor with "Success" or the exception message.
     */
    public ArrayList<Cursor> getData(String Query){
        // Uses this instance and the shared deviceIdentifier as the passphrase.
        SQLiteDatabase sqlDB = getWritableDatabase(deviceIdentifier);
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor= new MatrixCursor(columns);
        // Both slots are filled with null first so the set calls below have indexes 0 and 1 to
        // replace.
        alc.add(null);
        alc.add(null);

        try{
            String maxQuery = Query ;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery( maxQuery , null);
            //add value to messageCursor
            messageCursor.addRow(new Object[] { "Success" });
            alc.set(1,messageCursor);
            // An empty result leaves index 0 null even though the message says "Success".
            if (null != c && c.getCount() > 0) {
                alc.set(0,c);
                // The result cursor is handed back already on its first row.
                c.moveToFirst();
                return alc ;
            }
            return alc;
        } catch(SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[] { ""+sqlEx.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        } catch(Exception ex){
            Log.d("printing exception", ex.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[] { ""+ex.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        }
    }
}
