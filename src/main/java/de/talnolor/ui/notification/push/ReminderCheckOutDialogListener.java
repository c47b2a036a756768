/*
 * Turns the index picked in the check-out dialog into minutes from the same array used for its
 * labels. It stores them with setCheckOutMinutes and then redraws the summaries; index 1 picks the
 * second value.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.android.R;

class ReminderCheckOutDialogListener implements DialogInterface.OnClickListener {
    final ReminderCheckOutClickListener clickListener;

    ReminderCheckOutDialogListener(ReminderCheckOutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.clickListener.fragment.setCheckOutMinutes(this.clickListener.fragment.getContext().getResources().getIntArray(R.array.haf_push_reminder_time_check_out_minutes)[which]);
        this.clickListener.fragment.updateSummaries();
    }
}
