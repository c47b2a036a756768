/*
 * Opens the change time picker on ReminderSettingsFragment. It pairs the change minutes array and
 * title with a ReminderChangeDialogListener that reads the choice back from the same array.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class ReminderChangeClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderChangeClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showTimeDialog(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, new ReminderChangeDialogListener(this));
    }
}
