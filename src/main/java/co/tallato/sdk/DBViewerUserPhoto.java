package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the cached user photo database.
 */
public class DBViewerUserPhoto extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return UserPhotoDatabaseManager.getInstance(this).getData(query);
    }
}
