/*
 * Runs through postToUi when a delete task fails: closes the listener's progress dialog and shows
 * the error message as a short toast with the fragment's context.
 */
package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class DeleteErrorToastRunnable implements Runnable {
    final ConnectionDeleteProgressListener listener;
    final String message;

    DeleteErrorToastRunnable(ConnectionDeleteProgressListener listener, String s) {
        this.listener = listener;
        message = s;
    }


    @Override
    public void run() {
        listener.progress.dismiss();
        Toast.makeText(listener.dialogs.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
