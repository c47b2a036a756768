package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

/**
 * Shows the save-progress dialog with its message.
 */
class ShowSaveProgressRunnable implements Runnable {
    final ConnectionSaveProgressListener listener;

    ShowSaveProgressRunnable(ConnectionSaveProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // The message is set before show, so the dialog opens with text.
        listener.progress.setMessage(listener.dialogs.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
        listener.progress.show();
    }
}
