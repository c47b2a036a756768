package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the pass cache database.
 */
public class DBViewerPassCache extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return PassCacheDatabaseManager.getInstance(this).getData(query);
    }
}
