/*
 * Opens a downloaded SQLite file by name. checkDataBase attempts a read-only open and reports
 * whether it succeeded. getAllDatabaseTables reads every table name from sqlite_master through the
 * shared DownloadedDbsManager, then returns a fixed ordered list of names when exactly seventeen
 * were found, or an empty list otherwise.
 */
package co.tallato.gtfs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DownloadFileDatabaseHelper extends SQLiteOpenHelper
{

	boolean dbExists;
	private static String DB_PATH = "";

	private static final String TAG = "DownloadFileDatabaseHelper";
	String dbName;
	public DownloadFileDatabaseHelper(Context context, String dbName)
	{
		super(context, dbName, null, 1);
		DB_PATH = dbName;

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath = DB_PATH;
			checkDB = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e)
		{

			// database doesn't exist yet.
		}
		// A failed open leaves checkDB null, which becomes the false result; a successful open is
		// closed at once because only its success matters.
		if (checkDB != null)
		{
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	public synchronized ArrayList<String> getAllDatabaseTables()
	{
		String sql = "SELECT tbl_name FROM main.sqlite_master";
		ArrayList<String> Tables = new ArrayList<String>();
		Cursor cursor;
		// initializeInstance receives this helper before getInstance is used, and the openDatabase
		// call here is matched by closeDatabase before the method returns.
		DownloadedDbsManager.initializeInstance(this);
		cursor = DownloadedDbsManager.getInstance().openDatabase().rawQuery(sql, null);
		final int tbl = cursor.getColumnIndex("tbl_name");
		String table_name;
		while (cursor.moveToNext())
		{
			table_name = cursor.getString(tbl);
			Tables.add(table_name);
		}
		ArrayList<String> orderedTable = new ArrayList<>();
		// The returned list is built from these fixed names, not from the names read: finding
		// seventeen tables gives these seventeen in this order, and any other count gives an empty
		// list.
		if (Tables.size() == 17 ) {
            orderedTable.add("agency");
            orderedTable.add("agency_additional");
            orderedTable.add("feed_info");
            orderedTable.add("routes");
            orderedTable.add("stops");
            orderedTable.add("calendar");
            orderedTable.add("calendar_dates");
            orderedTable.add("shapes");
            orderedTable.add("trips");
            orderedTable.add("stop_times");
            orderedTable.add("stop_regions");
            orderedTable.add("regions");
            orderedTable.add("android_metadata");
            orderedTable.add("frequencies");
            orderedTable.add("transfers");
            orderedTable.add("fare_rules");
            orderedTable.add("fare_attributes");
        }
		cursor.close();
        DownloadedDbsManager.getInstance().closeDatabase();
        return orderedTable;
    }

}
