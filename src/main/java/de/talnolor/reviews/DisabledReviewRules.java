/*
 * Review rules that never allow a prompt, whatever the database holds.
 */
package de.talnolor.reviews;

import android.database.sqlite.SQLiteDatabase;

class DisabledReviewRules extends ReviewRules {

    @Override
    public boolean shouldPrompt(SQLiteDatabase database, ReviewManager reviewManager) {
        return false;
    }

}
