/*
 * Builds the screen's save progress dialog and attaches its cancel listener. It is posted from the
 * screen's constructor, so progressDialog stays null until this has run.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;

class CreateConnectionPushProgressDialogTask implements Runnable {

    final ConnectionPushSubscriptionScreen screen;

    CreateConnectionPushProgressDialogTask(ConnectionPushSubscriptionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.progressDialog = new ProgressDialog(screen.getContext());
        screen.progressDialog.setOnCancelListener(new ConnectionPushProgressCancelListener(this));
    }
}
