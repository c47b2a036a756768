/*
 * Runs through postToUi when a delete task starts: sets the shared progress dialog's message to
 * the delete-connection alert text and shows the dialog.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class ShowDeleteProgressRunnable implements Runnable {

    final ConnectionDeleteProgressListener listener;

    ShowDeleteProgressRunnable(ConnectionDeleteProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.progress.setMessage(listener.dialogs.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        listener.progress.show();
    }
}
