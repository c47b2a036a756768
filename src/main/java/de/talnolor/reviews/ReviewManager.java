/*
 * Process-wide entry point for review prompts. It records trigger events into a writable database,
 * asks the configured rules whether to prompt, and logs shown prompts. Rules and event store come
 * from ReviewFactory and stay fixed for the singleton's lifetime. The static show methods chain
 * dialogs: the start question leads to the store dialog on yes or the feedback dialog on no. The
 * callback is notified after the last dialog.
 */
package de.talnolor.reviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.reviews.db.ReviewDatabaseHelper;
import de.talnolor.utils.AppUtils;

@SuppressWarnings("UnusedDeclaration")
public class ReviewManager {

	private static ReviewManager instance;
	
	private final ReviewRules rules;
	private final EventStore eventStore;
	private SQLiteDatabase database;

	private ReviewManager(Context context) {
		rules = ReviewFactory.createRules();
		eventStore = ReviewFactory.createEventStore();
		ReviewDatabaseHelper databaseHelper = new ReviewDatabaseHelper(context, eventStore);
		// The database is opened writable once here and shared by every later call.
		database = databaseHelper.getWritableDatabase();
	}

	public static synchronized ReviewManager getInstance(Context context) {
		if(instance == null) {
			// Keeps only the application context, since the singleton outlives any activity that
			// first asks for it.
			instance = new ReviewManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Stores a timestamped, version-tagged event when the database is writable and the event store
	 * accepts it. It then returns the fresh prompt decision either way.
	 */
	public boolean recordEvent(int event) {
		ContentValues cv = new ContentValues();
		cv.put("eventtype", event);
		cv.put("timestamp", System.currentTimeMillis());
		cv.put("appversion", AppUtils.getVersionCode());
		if(!database.isReadOnly()) {
			if(eventStore.shouldStore(cv, database)) {
				database.insert(
						"triggerevents",
						null,
						cv
				);
			}
		}
		return shouldPrompt();
	}

	public boolean shouldPrompt() {
		return database != null && rules.shouldPrompt(database, this);
	}

	/**
	 * Wipes the collected events through the event store, then records the current version and
	 * time. The standard rules and store read this log to suppress further prompts for the same
	 * version.
	 */
	public void logFeedbackPrompt() {
		if(!database.isReadOnly()) {
			eventStore.clearEvents(database);
			ContentValues cv = new ContentValues();
			cv.put("appversion", AppUtils.getVersionCode());
			cv.put("timestamp", System.currentTimeMillis());
			database.insert("FeedbackPromptLog", null, cv);
		}
	}

	public static void showStartPrompt(@NonNull Context context, @Nullable ReviewCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.haf_smartreview_prompt_start_question)
				.setPositiveButton(R.string.haf_smartreview_prompt_start_positive_answer, new StartPositiveListener(context, callback))
				.setNegativeButton(R.string.haf_smartreview_prompt_start_negative_answer, new StartNegativeListener(context, callback))
				.show();
	}

	static void showStorePrompt(Context context, @Nullable ReviewCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.haf_smartreview_prompt_store_question)
				.setPositiveButton(R.string.haf_smartreview_prompt_store_positive_answer, new StorePositiveListener(context, callback))
				.setNegativeButton(R.string.haf_smartreview_prompt_store_negative_answer, new StoreNegativeListener(callback))
				.show();
	}

	static void showFeedbackPrompt(Context context, @Nullable ReviewCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.haf_smartreview_prompt_feedback_question)
				.setPositiveButton(R.string.haf_smartreview_prompt_feedback_positive_answer, new FeedbackPositiveListener(context, callback))
				.setNegativeButton(R.string.haf_smartreview_prompt_feedback_negative_answer, new FeedbackNegativeListener(callback))
				.show();
	}

	public static void sendFeedback(Context context) {
		FeedbackSender sender = new FeedbackEmailSender(context);
		sender.send(context);
	}

	public static void openAppStore(Context context) {
		AppUtils.openInMarket(context, context.getPackageName());
	}

}
