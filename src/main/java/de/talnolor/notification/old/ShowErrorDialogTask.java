/*
 * Runnable that shows an error alert with the given message on the owner view's context. Its only
 * button is cancel, which just closes the dialog.
 */
package de.talnolor.notification.old;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

class ShowErrorDialogTask implements Runnable {
    final PushNotificationDetailView owner;
    final String message;

    ShowErrorDialogTask(PushNotificationDetailView instance, String message) {
        owner = instance;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.getContext())
                .setTitle(R.string.haf_error_push)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
