package de.talnolor.reviews;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Decides which trigger events ReviewManager inserts into triggerevents, and resets them after a
 * prompt. ReviewFactory picks the implementation by SMARTREVIEW_ENABLED.
 */
public abstract class EventStore {

    /**
     * Evaluates if the event should be stored in the database
     * @param values values you would normally put in the database
     * @param writableDatabase writable SQLiteDatabase. Might be necessary to query some values contained in the database
     * @return boolean indicating if event should be stored. True => will be stored;
     * False => won't be stored
     */
    public abstract boolean shouldStore(ContentValues values, SQLiteDatabase writableDatabase);

    /**
     * Hook that receives the writable database, e.g. to create additional tables.
     * @param writableDatabase writable SQLiteDatabase
     */
    public abstract void onCreate(SQLiteDatabase writableDatabase);

    /**
     * Called by the {@link ReviewManager} with its writable database when a feedback prompt
     * is logged. Should reset the data needed for the next prompt evaluation.
     * @param writableDatabase writable SQLiteDatabase that gets used to clean up the prompt data
     */
    public abstract void clearEvents(SQLiteDatabase writableDatabase);

}
