/*
 * Event store that keeps trigger events only until a feedback prompt has been logged for the
 * running app version. SMARTREVIEW_DISABLE_UPDATE_CHECK turns that check off. Clearing wipes every
 * trigger event.
 */
package de.talnolor.reviews;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.AppUtils;

import java.util.Locale;

public class StandardEventStore extends EventStore {

	@Override
	public boolean shouldStore(ContentValues values, SQLiteDatabase writableDatabase) {
		boolean storeEvent = true;
		if(!AppConfig.getInstance().getBoolean("SMARTREVIEW_DISABLE_UPDATE_CHECK", false)) {
			boolean alreadyDonePromptForVersion = false;
			// Reads the highest app version in the prompt log. If it equals the current version
			// code, a prompt was already shown for this version and the event is dropped.
			try (Cursor cursor = writableDatabase.rawQuery(
					String.format(
							Locale.US,
							"SELECT max(%1$s) AS lastPromptVersion FROM %2$s",
							"appversion",
							"FeedbackPromptLog"
					),
					null
			)) {
				if (cursor.moveToFirst()) {
					int lastKnownFeedbackVersion = cursor.getInt(cursor.getColumnIndexOrThrow("lastPromptVersion"));
					if (lastKnownFeedbackVersion == AppUtils.getVersionCode()) {
						alreadyDonePromptForVersion = true;
					}
				}
			} catch (IllegalArgumentException e) {
				// A missing result column is logged in debug builds only, and the event is then
				// still stored.
				if(AppUtils.isDebugBuild()) {
					Log.e("StandardSmaReStoManager", "Error checking shouldStoreEvent()!", e);
				}
			}
			storeEvent = !alreadyDonePromptForVersion;
		}
		return storeEvent;
	}

	@Override
	public void onCreate(SQLiteDatabase writableDatabase) {
		// nothing to do here
	}

	@Override
	public void clearEvents(SQLiteDatabase writableDatabase) {
        writableDatabase.execSQL("DELETE FROM triggerevents");
    }

}
