/*
 * Opens the board time picker on ReminderSettingsFragment. It pairs the board minutes array and
 * title with a ReminderBoardDialogListener that reads the choice back from the same array.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.android.R;

class ReminderBoardClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderBoardClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showTimeDialog(R.array.haf_push_reminder_time_board_minutes, R.string.haf_push_reminder_board, new ReminderBoardDialogListener(this));
    }
}
