package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the device identifiers database.
 */
public class DBViewerIdentifier extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return IdentifiersDatabaseManager.getInstance(this).getData(query);
    }
}
