/*
 * Creates and opens a version-1 SQLite database with a table of trigger events and a table of
 * logged feedback prompts. Each time a writable handle is opened, it passes the database to an
 * optional event store.
 */
package de.talnolor.reviews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import de.talnolor.reviews.EventStore;

public class ReviewDatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "smartreview.db";
    private static final int VERSION = 1;

    private final EventStore eventStore;

    public ReviewDatabaseHelper(Context context, @Nullable EventStore eventStore) {
        super(context, NAME, null, VERSION);
        this.eventStore = eventStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE triggerevents (_id INTEGER PRIMARY KEY,timestamp INTEGER,eventtype INTEGER,appversion INTEGER )");
        // Timestamp is the primary key, so two prompt rows with the same timestamp cannot both be
        // stored.
        db.execSQL("CREATE TABLE FeedbackPromptLog (timestamp INTEGER PRIMARY KEY,appversion INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // A null store or a read-only handle skips this hook, so the store only ever receives
            // a writable database.
            if (eventStore != null) {
                eventStore.onCreate(db);
            }
        }
    }
}
