package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the cached notifications database.
 */
public class DBViewerNotifications extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return NotificationsDatabaseManager.getInstance(this, TallatoSDK.isLoggedIn()).getData(query);
    }
}
