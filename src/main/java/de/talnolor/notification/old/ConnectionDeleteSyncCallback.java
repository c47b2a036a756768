/*
 * Drives the delete progress dialog during a subscription sync by posting each event to the
 * screen's UI. Start shows the delete message, finish dismisses and returns to callbackTarget, and
 * an error dismisses and shows a toast.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;

class ConnectionDeleteSyncCallback implements TaskListener {

    final ConnectionPushSubscriptionScreen screen;
    final ProgressDialog dialog;

    ConnectionDeleteSyncCallback(ConnectionPushSubscriptionScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        screen.postToUi(new ShowDeleteAlertTask(this));
    }

    @Override
    public void onFinish() {
        screen.postToUi(new DismissAndRefreshTask(this));
    }

    @Override
    public void onError(String message) {
        screen.postToUi(new ShowErrorToast(this, message));
    }

}
