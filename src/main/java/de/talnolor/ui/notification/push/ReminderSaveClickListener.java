/*
 * Calls deleteReminder, which schedules the alert when any of the four times is above zero, then
 * calls saveReminder to return to the parent.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ReminderSaveClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderSaveClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.deleteReminder();
        this.fragment.saveReminder();
    }
}
