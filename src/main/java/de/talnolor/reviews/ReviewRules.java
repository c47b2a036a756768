/*
 * Decides from the review database whether a review prompt should appear.
 */
package de.talnolor.reviews;

import android.database.sqlite.SQLiteDatabase;

abstract class ReviewRules {

    public abstract boolean shouldPrompt(SQLiteDatabase database, ReviewManager reviewManager);

}
