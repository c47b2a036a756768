/*
 * Handles the rating dialog's No button by storing the reminder as disabled and clearing any
 * stored next-show date.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog listener that disables the rating reminder.
 */
class RatingNoListener implements DialogInterface.OnClickListener {

    private final Context context;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public RatingNoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null context nothing is stored, but the dialog still closes.
        if (context != null) {
            RatingReminder.saveRatingState(context, false, null);
        }
        dialog.dismiss();
    }

}
