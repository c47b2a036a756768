package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the cached tiles database.
 */
public class DBViewerTiles extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return TilesDatabaseManager.getInstance(this, TallatoSDK.isLoggedIn()).getData(query);
    }
}
