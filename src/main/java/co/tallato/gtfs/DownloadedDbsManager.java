package co.tallato.gtfs;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open connection to a downloaded feed database between the threads that read it:
 * openDatabase() opens it on first use and counts its users, closeDatabase() closes it when the
 * last user is done. initializeInstance() names the database; it takes effect while no connection
 * is open.
 */
public class DownloadedDbsManager {

    private static DownloadedDbsManager instance;

    private SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DownloadedDbsManager();
        }
        if (instance.mOpenCounter == 0) {
            instance.mDatabaseHelper = helper;
        }
    }

    public static synchronized DownloadedDbsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DownloadedDbsManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
