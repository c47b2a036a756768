/*
 * Turns the index picked in the leave dialog into minutes from the same array used for its labels.
 * It stores them with setLeaveMinutes and then redraws the summaries; index 3 picks the fourth
 * value.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

import de.talnolor.android.R;

class ReminderLeaveDialogListener implements DialogInterface.OnClickListener {
    final ReminderLeaveClickListener clickListener;

    ReminderLeaveDialogListener(ReminderLeaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.clickListener.fragment.setLeaveMinutes(this.clickListener.fragment.getContext().getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which]);
        this.clickListener.fragment.updateSummaries();
    }
}
