/*
 * Relays the events of a push task on the overview screen to the UI thread. onStart, onError and
 * onFinish each wrap this callback in a Runnable, together with the error string in the case of
 * onError. They hand it to the app's runOnUiThread, so the task may report from any thread. The
 * dialog and the connection view are kept for those runnables.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;
import de.talnolor.ui.view.ConnectionView;

class ConnectionPushCallback implements TaskListener {
    final ProgressDialog dialog;
    final ConnectionView view;
    final ConnectionOverviewScreen screen;

    ConnectionPushCallback(ConnectionOverviewScreen overviewScreen, ProgressDialog progress, ConnectionView connectionView) {
        this.screen = overviewScreen;
        this.dialog = progress;
        this.view = connectionView;
    }

    @Override
    public void onStart() {
        this.screen.talnolorContext.getTalnolorApp().runOnUiThread(new ShowDeleteAlertRunnable(this));
    }

    @Override
    public void onError(String errorRes) {
        this.screen.talnolorContext.getTalnolorApp().runOnUiThread(new DismissToastRunnable(this, errorRes));
    }

    @Override
    public void onFinish() {
        this.screen.talnolorContext.getTalnolorApp().runOnUiThread(new DismissAndFinishRunnable(this));
    }
}
