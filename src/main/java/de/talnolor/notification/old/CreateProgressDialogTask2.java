package de.talnolor.notification.old;

import android.app.ProgressDialog;

/**
 * Builds the save progress dialog on the UI thread. Cancelling it cancels the current save
 * request.
 */
class CreateProgressDialogTask2 implements Runnable {

    final ConnectionPushSubscriptionScreen screen;

    CreateProgressDialogTask2(ConnectionPushSubscriptionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.progressDialog = new ProgressDialog(screen.getContext());
        screen.progressDialog.setOnCancelListener(new ProgressCancelListener2(this));
    }
}
