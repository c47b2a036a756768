/*
 * Handles the OK button of the reminder delete dialog. It passes the AlertConfig held by the
 * dialog task to deleteReminder on the fragment's subscription list, and ignores which button was
 * passed.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class DeleteReminderClickListener implements DialogInterface.OnClickListener {
    final DeleteReminderDialogRunnable dialogRunnable;

    DeleteReminderClickListener(DeleteReminderDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogRunnable.fragment.subscriptionList.deleteReminder(this.dialogRunnable.reminder);
    }
}
