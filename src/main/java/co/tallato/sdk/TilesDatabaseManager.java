/*
 * Caches tiles in one table of an SQLCipher-encrypted database. getInstance hands out a single
 * shared instance and also picks the key used for every later open: the signed-in user's auth
 * token or the client id. save overwrites the row of an existing tile type or inserts a new one.
 * getCachedTilesFromDB reads all rows back as plain Tile objects, and clearTilesFromDB and
 * deleteDb empty the table or remove the file.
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

/**
 * Encrypted database manager that caches tiles, keyed by their tile type.
 */
public final class TilesDatabaseManager extends SQLiteOpenHelper {

    private final static String TAG = TilesDatabaseManager.class.getSimpleName();

    private static TilesDatabaseManager _mDatabaseManager;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = ".e";

    /**
     * Passphrase passed to every getWritableDatabase and getReadableDatabase call; each
     * getInstance call replaces it, so the most recent caller's login state decides the key.
     */
    private static String oauth_token;

    private static final String CACHED_TILES_TABLE = "CachedTiles";
    private static final String TILES_TILE_TYPE = "tile_type";
    private static final String TILES_ONLINE_ONLY = "online_only";
    private static final String TILES_TILE_DATA = "tile_data";

    /**
     * Every column is declared TEXT and there is no unique constraint, so one row per tile type is
     * kept only by the check-then-insert in insertOrUpdateTileRow.
     */
    private static final String CREATE_CACHED_TILES_TABLE = "create table if not exists "
            + CACHED_TILES_TABLE
            + " ("
            + TILES_TILE_TYPE
            + " TEXT,"
            + TILES_ONLINE_ONLY
            + " TEXT,"
            + TILES_TILE_DATA
            + " TEXT"
            + ");";

    /**
     * The SQLCipher native libraries are loaded and the instance built only on the first call;
     * later calls reuse it but still reset the key.
     */
    public static TilesDatabaseManager getInstance(Context context, boolean loggedin) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new TilesDatabaseManager(context);
        }
        if (loggedin) {
            oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        } else {
            oauth_token = TallatoSDK.SDKUtility.getClientId();
        }

        return _mDatabaseManager;
    }

    private TilesDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public TilesDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, factory, version);
    }

    /**
     * onCreate is called automatically when the database is first created.
     *
     * @param database
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.v(TAG, "onCreate()");
        database.execSQL(CREATE_CACHED_TILES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * insert yields the new row id or -1 and update yields the number of rows changed, so the
     * method returns true when a row was inserted or at least one row was updated.
     */
    private boolean insertOrUpdateTileRow(final Tile tile) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        ContentValues values = new ContentValues();
        long _lrowID;
        Log.v(TAG, "inerstorupdate: " + tile.getTileData());
        values.put(TILES_TILE_TYPE, tile.getTileType());
        values.put(TILES_ONLINE_ONLY, tile.isOnlineOnly());
        values.put(TILES_TILE_DATA, tile.getTileData());
        // An existing tile type is overwritten in place, so saving the same type twice does not
        // add a second row.
        if (!checkTileExists(db, tile.getTileType())) {
            _lrowID = db.insert(CACHED_TILES_TABLE, null, values);
            Log.v(TAG, "new tile: " + tile.getTileType() + " inserted into db");
        } else {
            _lrowID = db.update(CACHED_TILES_TABLE, values, TILES_TILE_TYPE + "=?",
                    new String[]{tile.getTileType()});
            Log.v(TAG, "updated tile: " + tile.getTileType() + " in db");
        }
        return _lrowID > 0;
    }

    private boolean checkTileExists(SQLiteDatabase db, String id) {
        boolean exists;
        String[] columns_to_retrieve
                = {TILES_TILE_TYPE};
        String[] condition_arguments = {id};
        Cursor cursor
                = db.query(CACHED_TILES_TABLE, columns_to_retrieve,
                TILES_TILE_TYPE + "=?", condition_arguments, null, null, null);
        // moveToFirst is true when at least one row has this tile type.
        exists = cursor.moveToFirst()
                ? true : false;
        cursor.close();
        return exists;
    }

    protected boolean save(final Tile tile) {
        return insertOrUpdateTileRow(tile);
    }

    /**
     * Returns null, not an empty list, when the table has no rows; rows come back as base Tile
     * objects, not the subclasses TileFactory builds.
     */
    protected ArrayList<Tile> getCachedTilesFromDB() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);
        Cursor cursor = db.query(CACHED_TILES_TABLE, null, null, null, null, null, null);
        ArrayList<Tile> tiles = null;
        if (cursor.moveToFirst()) {
            tiles = new ArrayList<Tile>();
            while (!cursor.isAfterLast()) {
                // online_only was stored from a boolean and is read back as an integer, so only 1
                // counts as true.
                Tile tile = new Tile(
                        cursor.getString(cursor.getColumnIndex(TILES_TILE_TYPE)),
                        cursor.getInt(cursor.getColumnIndex(TILES_ONLINE_ONLY)) == 1,
                        cursor.getString(cursor.getColumnIndex(TILES_TILE_DATA))
                );
                tiles.add(tile);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return tiles;
    }

    protected void clearTilesFromDB() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        db.delete(CACHED_TILES_TABLE, null, null);
    }

    /**
     * The database is closed before its file is deleted; the shared instance itself stays in
     * place.
     */
    public void deleteDb() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        String dbPath = db.getPath();
        File dbFile = new File(dbPath);
        db.close();
        dbFile.delete();
    }

    /**
     * Runs the given SQL and, once the database opens, returns a two-element list: index 0 holds
     * the result cursor or null, index 1 a one-column message cursor.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = Query;
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            // Success is recorded before the row count is checked, so a query returning no rows
            // still reports Success with a null result cursor.
            messageCursor.addRow(new Object[]{"Success"});
            alc.set(1, messageCursor);
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        }
    }
}
