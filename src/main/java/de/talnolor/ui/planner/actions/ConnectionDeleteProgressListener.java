/*
 * Passes a delete task's lifecycle to the fragment: each callback wraps its work in a runnable and
 * hands it to postToUi. The shared ProgressDialog is shown on start and dismissed by both the
 * error and finish runnables.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;

class ConnectionDeleteProgressListener implements TaskListener {

    final ConnectionDetailsFragment dialogs;
    /**
     * Owned by this listener for the task's lifetime; each runnable it creates reads it back
     * through the listener.
     */
    final ProgressDialog progress;

    ConnectionDeleteProgressListener(ConnectionDetailsFragment dialogs, ProgressDialog progress) {
        this.dialogs = dialogs;
        this.progress = progress;
    }

    @Override
    public void onStart() {
        dialogs.postToUi(new ShowDeleteProgressRunnable(this));
    }

    @Override
    public void onError(String errMsg) {
        dialogs.postToUi(new DeleteErrorToastRunnable(this, errMsg));
    }

    @Override
    public void onFinish() {
        dialogs.postToUi(new DeleteDoneRunnable(this));
    }
}
