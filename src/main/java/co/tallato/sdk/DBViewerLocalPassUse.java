package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the queued (offline) pass uses database.
 */
public class DBViewerLocalPassUse extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return LocalPassUseDatabaseManager.getInstance(this).getData(query);
    }
}
