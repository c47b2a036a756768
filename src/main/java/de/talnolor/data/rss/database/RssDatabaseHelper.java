/*
 * Builds and rebuilds the local SQLite store for feed data: an images table with binary data, a
 * channels table, and an items table whose rows point at a channel and at images. Whenever the
 * stored schema version differs from 1, in either direction, all three tables are dropped and
 * created again, so no stored rows survive a version change.
 */
package de.talnolor.data.rss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates the tables of the RSS database.
 */
public class RssDatabaseHelper extends SQLiteOpenHelper {
	public RssDatabaseHelper(Context context) {
		// File name "rss.db" and schema version 1. The framework calls onCreate for a new file,
		// and onUpgrade or onDowngrade when the stored version is lower or higher.
		super(context, "rss.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("RSSDatabase", "Creating Database for images");
		String create_table = "CREATE TABLE images (" +
				"_id TEXT PRIMARY KEY," +
				"url TEXT," +
				"external_url TEXT," +
				"data BLOB)";

		Log.d("TEMP", create_table);
		db.execSQL(create_table);

		Log.d("RSSDatabase", "Creating Database for channels");
		create_table = "CREATE TABLE rsschannels (" +
				"id TEXT PRIMARY KEY," +
				"name TEXT NOT NULL," +
				"url TEXT NOT NULL," +
				"subscribable INTEGER DEFAULT 0," +
				"automatic_display INTEGER DEFAULT 0," +
				"description TEXT," +
				"pubdate INTEGER," +
				"list_position INTEGER DEFAULT 1," +
				"icon INTEGER," +
				"pushId TEXT," +
				"FOREIGN KEY(icon) REFERENCES " +
					"images(_id)" +
				")";

		Log.d("TEMP", create_table);
		db.execSQL(create_table);

		Log.d("RSSDatabase", "Creating Database for items");
		// Each item names its channel by the channel's id text. If an insert leaves them out,
		// read_date defaults to -1 and list_position to 1.
		create_table = "CREATE TABLE rssitems (" +
		        "guid TEXT PRIMARY KEY," +
		        "channel TEXT NOT NULL," +
		        "title TEXT," +
		        "link TEXT," +
		        "description TEXT," +
		        "pubdate INTEGER," +
		        "image INTEGER," +
		        "category TEXT," +
		        "read_date INTEGER DEFAULT -1," +
		        "list_position INTEGER DEFAULT 1," +
		        "FOREIGN KEY(channel) REFERENCES " +
					"rsschannels(id)," +
				"FOREIGN KEY(image) REFERENCES " +
					"images(_id)" +
				")";

		Log.d("TEMP", create_table);
		db.execSQL(create_table);

		Log.d("RSSDatabase", "Creating Database for read log");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop all tables and recreate the database
		db.execSQL("DROP TABLE IF EXISTS rssitems");
		// Tables that reference others are dropped before the tables they point at. IF EXISTS lets
		// each drop pass when a table is absent.
		db.execSQL("DROP TABLE IF EXISTS rsschannels");
		db.execSQL("DROP TABLE IF EXISTS images");
		
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade is handled like an upgrade: drop everything and recreate.
		onUpgrade(db, oldVersion, newVersion);
	}
}
