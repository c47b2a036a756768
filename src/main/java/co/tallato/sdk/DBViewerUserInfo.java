package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Shows the tables of the cached user info database.
 */
public class DBViewerUserInfo extends DBViewer {

    @Override
    protected ArrayList<Cursor> getData(String query) {
        return UserInfoDatabaseManager.getInstance(this).getData(query);
    }
}
