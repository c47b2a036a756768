/*
 * Handles the Remind button by keeping the reminder enabled and storing a next-show date some days
 * ahead.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.data.DateTime;

/**
 * Dialog listener that schedules a later rating reminder.
 */
class RatingRemindListener implements DialogInterface.OnClickListener {

    private final Context context;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public RatingRemindListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The day count since 1980 for today plus the configured days gives the target day; with 7
        // configured, the reminder falls due seven days after today.
        DateTime remindDate = DateTime.fromDayOffset(
                new DateTime().getDaysSince1980() + AppConfig.getInstance().getRatingReminderDaysLater());
        RatingReminder.saveRatingState(context, true, remindDate);
        dialog.dismiss();
    }

}
