/*
 * Removes the reminder's alert through clearReminder, then calls saveReminder to hand control back
 * to the parent fragment.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ReminderDeleteClickListener implements View.OnClickListener {
    final ReminderSettingsFragment fragment;

    ReminderDeleteClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.clearReminder();
        this.fragment.saveReminder();
    }
}
