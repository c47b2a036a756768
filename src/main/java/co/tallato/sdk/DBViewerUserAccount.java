package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the user account database (auth token, last access time).
 */
public class DBViewerUserAccount extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return UserAccountDatabaseManager.getInstance(this).getData(query);
    }
}
