/*
 * Cancels the sync request of a delete when the delete progress dialog is cancelled; the cancelled
 * request is the second constructor argument.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class PushDialogCancelListener implements DialogInterface.OnCancelListener {

    final ConnectionPushSubscriptionScreen screen;
    final HttpRequester dialog;

    PushDialogCancelListener(ConnectionPushSubscriptionScreen screen, HttpRequester dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.cancel();
    }

}
