/*
 * Opens the leave time picker on ReminderSettingsFragment. It pairs the leave minutes array and
 * title with a ReminderLeaveDialogListener that reads the choice back from the same array.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class ReminderLeaveClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderLeaveClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showTimeDialog(R.array.haf_push_reminder_time_leave_minutes, R.string.haf_push_reminder_leave, new ReminderLeaveDialogListener(this));
    }
}
