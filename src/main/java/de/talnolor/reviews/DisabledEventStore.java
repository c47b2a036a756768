package de.talnolor.reviews;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores nothing. Used when SMARTREVIEW_ENABLED is not set.
 */
final class DisabledEventStore extends EventStore {

    @Override
    public boolean shouldStore(ContentValues values, SQLiteDatabase writableDatabase) {
        // Rejecting every event keeps triggerevents empty, so clearEvents has nothing to delete.
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase writableDatabase) {
        // nothing happens here
    }

    @Override
    public void clearEvents(SQLiteDatabase writableDatabase) {
        // nothing happens here
    }

}
