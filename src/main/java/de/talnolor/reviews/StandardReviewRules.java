/*
 * Decides whether to prompt by grouping stored trigger events per event type. For each type it
 * gets a row count and the number of distinct dates, then compares these with configured
 * thresholds. Any failure while querying or reading counts as no prompt.
 */
package de.talnolor.reviews;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.AppUtils;

import java.util.Locale;

/**
 * Sets the rules for showing a prompt.
 */
class StandardReviewRules extends ReviewRules {

	/**
	 * Thresholds are read once when this object is created, so later config changes are not seen
	 * by it.
	 */
	private final boolean connRequestNecessary = AppConfig.getInstance().getBoolean("SMARTREVIEW_CONNREQUEST_NECESSARY", false);
	private final int minAppStarts = AppConfig.getInstance().getInt("SMARTREVIEW_MIN_APPSTARTS", 10);
	private final int minDays = AppConfig.getInstance().getInt("SMARTREVIEW_MIN_DAYS", 3);

	protected StandardReviewRules() {
	}

	@Override
	public boolean shouldPrompt(SQLiteDatabase database, ReviewManager reviewManager) {
		boolean prompt = false;


		try(Cursor cursor = database.rawQuery(buildQuery(), null)) {
			prompt = evaluateCursor(cursor);
		} catch (Exception e) {
			if(AppUtils.isDebugBuild()) {
				Log.e("StandardRulesetEval", "Error checking review prompt rules!", e);
			}
		}

		return prompt;
	}

	private String buildQuery() {
		String query;
		if (AppConfig.getInstance().getBoolean("SMARTREVIEW_DISABLE_UPDATE_CHECK", false)) {
			// Without the update check every stored event counts. Days are distinct UTC dates of
			// the millisecond timestamps, so three starts on one date count as one day.
			query = String.format(
					Locale.US,
					"SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s " +
							"FROM %3$s " +
							"GROUP BY %1$s",
					"eventtype",
					"eventcount",
					"triggerevents",
					"timestamp",
					"days"
			);
		} else {
			// With the update check on, only events recorded under the current version code count,
			// and only if no prompt was logged for this version or a later one. For example, a
			// last prompt at version 40 with current version 42 keeps the version-42 events, while
			// a prompt logged at 42 filters them all out.
			String lastPromptLog = String.format(
					Locale.US,
					"(SELECT max(%1$s.%2$s) AS lastVersion FROM %1$s) lastPrompt",
					"FeedbackPromptLog",
					"appversion"
			);

			query = String.format(
					Locale.US,
					"SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s " +
							"FROM %3$s, %6$s " +
							"WHERE (lastPrompt.lastVersion is NULL OR %7$s > lastPrompt.lastVersion) AND %7$s == %8$s " +
							"GROUP BY %1$s",
					"eventtype",
					"eventcount",
					"triggerevents",
					"timestamp",
					"days",
					lastPromptLog,
					"appversion",
					AppUtils.getVersionCode()
			);
		}
		return query;
	}

	@SuppressWarnings("RedundantIfStatement")
	private boolean evaluateCursor(Cursor cursor) {
		boolean prompt = true;
		int appStartCount = 0, days = 0;
		boolean connReqGet = false, connReqShow = false;
		if (cursor.moveToFirst()) {
			do {
				switch (cursor.getInt(cursor.getColumnIndex("eventtype"))) {
					case 1:
						appStartCount = cursor.getInt(cursor.getColumnIndex("eventcount"));
						days = cursor.getInt(cursor.getColumnIndex("days"));
						break;
					case 2:
						connReqGet = cursor.getInt(cursor.getColumnIndex("eventcount")) > 0;
						break;
					case 3:
						connReqShow = cursor.getInt(cursor.getColumnIndex("eventcount")) > 0;
						break;
					default:
						// use default to filter out any other trigger types not needed in evaluation
						break;
				}
			} while (cursor.moveToNext());
		}
		// With the defaults, 12 type-1 events on 2 distinct dates fail because 2 < 3. An empty
		// cursor fails the same way. When a connection request is required, types 2 and 3 each
		// need at least one event.
		if(appStartCount < minAppStarts || days < minDays) {
			prompt = false;
		} else if(connRequestNecessary && (!connReqGet || !connReqShow)) {
			prompt = false;
		}
		return prompt;
	}

}
