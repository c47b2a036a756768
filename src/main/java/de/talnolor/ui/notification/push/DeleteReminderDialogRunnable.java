/*
 * Shows a confirmation dialog titled with the given text. OK goes to a DeleteReminderClickListener
 * that deletes the stored AlertConfig, while Cancel has no listener and only closes the dialog.
 * SubscriptionsFragment posts this task to its main-thread handler.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;

import de.talnolor.notification.alert.AlertConfig;

class DeleteReminderDialogRunnable implements Runnable {
    final AlertConfig reminder;
    final SubscriptionsFragment fragment;
    final String title;

    DeleteReminderDialogRunnable(SubscriptionsFragment fragment, String title, AlertConfig reminder) {
        this.fragment = fragment;
        this.title = title;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setTitle(this.title).setPositiveButton(android.R.string.ok, new DeleteReminderClickListener(this)).setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
