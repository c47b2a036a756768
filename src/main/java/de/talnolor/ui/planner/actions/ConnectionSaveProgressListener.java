/*
 * Passes a save task's lifecycle to the fragment: each callback wraps its work in a runnable and
 * hands it to postToUi. The shared ProgressDialog is shown on start and dismissed by both the
 * error and finish runnables.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;

class ConnectionSaveProgressListener implements TaskListener {

    final ConnectionDetailsFragment dialogs;
    /**
     * Each runnable built here reaches this dialog through the listener rather than holding its
     * own reference.
     */
    final ProgressDialog progress;

    ConnectionSaveProgressListener(ConnectionDetailsFragment dialogs, ProgressDialog progress) {
        this.dialogs = dialogs;
        this.progress = progress;
    }

    @Override
    public void onStart() {
        dialogs.postToUi(new ShowSaveProgressRunnable(this));
    }

    @Override
    public void onError(String errMsg) {
        dialogs.postToUi(new SaveErrorToastRunnable(this, errMsg));
    }

    @Override
    public void onFinish() {
        dialogs.postToUi(new SaveDoneRunnable(this));
    }
}
