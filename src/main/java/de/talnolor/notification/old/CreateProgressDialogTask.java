/*
 * Runnable posted by the subscription screen to build its progress dialog, whose cancel listener
 * cancels the screen's running request; until this runs, the screen's progressDialog field is
 * null.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;

class CreateProgressDialogTask implements Runnable {
    final PushSubscriptionScreen owner;

    CreateProgressDialogTask(PushSubscriptionScreen pushSubscriptionScreen) {
        owner = pushSubscriptionScreen;
    }

    @Override
    public void run() {
        owner.progressDialog = new ProgressDialog(owner.getContext());
        owner.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }
}
