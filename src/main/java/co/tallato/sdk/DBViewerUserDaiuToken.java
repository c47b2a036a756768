package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the device app installation token database.
 */
public class DBViewerUserDaiuToken extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return UserDaiuDatabase.getInstance(this).getData(query);
    }
}
