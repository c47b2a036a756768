package co.tallato.gtfs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A database that ships with the app: before it is first opened, the copy in the assets
 * ("databases/" + name) is copied to the app's database path. Its version is the user_version the
 * GTFS updaters stamp on each new feed database (3), so a downloaded database opens without an
 * upgrade.
 */
public class AssetsDb extends SQLiteOpenHelper {

    private static final String TAG = AssetsDb.class.getSimpleName();
    private static final int DATABASE_VERSION = 3;

    protected Context context;

    public AssetsDb(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        this.context = context;
        copyFromAssetsIfMissing(name);
    }

    private void copyFromAssetsIfMissing(String name) {
        File dbFile = context.getDatabasePath(name);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/" + name);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "database " + name + " could not be copied from the assets", e);
            dbFile.delete();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
