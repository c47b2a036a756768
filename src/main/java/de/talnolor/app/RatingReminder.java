/*
 * Decides once per process whether the rating dialog is due and, if so, queues it on a chain. The
 * dialog's listeners write the user's answer back through saveRatingState. State lives in the
 * record store "rating" under the keys enabled, numberofstarts and showNext.
 */
package de.talnolor.app;

import android.content.Context;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.DateTime;

public class RatingReminder {

    private static boolean firstCall = true;

    static public void showRatingIfDue(Context context, RunnableChain chain) {
        // Only the first call checks, counts a start and may queue the dialog; later calls do
        // nothing.
        if (firstCall) {
            firstCall = false;
            if (shouldShowRating(context)) {
                chain.add(new RatingDialogRunnable(context, chain));
            }
        }
    }

    private static boolean shouldShowRating(Context context) {
        RecordStoreMap store = RecordStoreMap.open(context, "rating");
        boolean enabled = AppConfig.getInstance().isRatingReminderActive();

        // An enabled value stored from an earlier dialog answer overrides the configured default.
        if (store.containsKey("enabled")) {
            enabled = Boolean.parseBoolean(store.getString("enabled"));
        }

        if (enabled) {
            DateTime nextShow = null;
            String numberStarts = store.getString("numberofstarts");
            int starts = 0;
            if (numberStarts != null) {
                starts = Integer.parseInt(numberStarts);
            }
            // Starts are counted only while the reminder is enabled, and the new count is saved
            // before the decision.
            starts++;
            store.putString("numberofstarts", starts + "");
            if (store.containsKey("showNext")) {
                nextShow = DateTime.parseDate(store.getString("showNext"));
            }
            // Due when the count equals the configured number exactly (with 5, on the fifth
            // counted start but not the sixth) or when a stored showNext time has passed.
            return starts == AppConfig.getInstance().getRatingReminderStarts()
                    || nextShow != null && nextShow.getMillis() < new DateTime().getMillis();
        }
        return false;
    }

    /**
     * A null nextShow removes the stored date, so no time-based reminder is left.
     */
    static void saveRatingState (Context context, boolean reminderState, DateTime nextShow) {
        RecordStoreMap store = RecordStoreMap.open(context, "rating");
        store.putString("enabled", reminderState + "");
        if (nextShow == null) {
            store.remove("showNext");
        } else {
            store.putString("showNext", nextShow.formatDateTime());
        }
    }
}
