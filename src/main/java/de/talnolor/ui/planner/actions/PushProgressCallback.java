/*
 * Reports a push pause or resume task on the overview screen by posting each event through
 * postToUi. onStart shows the progress dialog, onError dismisses it and shows the error as a
 * toast, and onFinish runs ReminderSetRunnable.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;

class PushProgressCallback implements TaskListener {
    final ProgressDialog dialog;
    /**
     * True for pause today, false for resume; it picks the dialog message and the value of the
     * subscription's time-limit setting.
     */
    final boolean pauseToday;
    final ConnectionOverviewScreen screen;

    PushProgressCallback(ConnectionOverviewScreen screen, ProgressDialog dialog, boolean pauseToday) {
        this.screen = screen;
        this.dialog = dialog;
        this.pauseToday = pauseToday;
    }

    @Override
    public void onStart() {
        this.screen.postToUi(new ShowProgressRunnable(this));
    }

    @Override
    public void onError(String error) {
        this.screen.postToUi(new ShowToastRunnable(this, error));
    }

    @Override
    public void onFinish() {
        this.screen.postToUi(new ReminderSetRunnable(this));
    }
}
