/*
 * Opens the check-out time picker on ReminderSettingsFragment. It pairs the check-out minutes
 * array and title with a ReminderCheckOutDialogListener that reads the choice back from the same
 * array.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class ReminderCheckOutClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderCheckOutClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showTimeDialog(R.array.haf_push_reminder_time_check_out_minutes, R.string.haf_push_reminder_check_out, new ReminderCheckOutDialogListener(this));
    }
}
