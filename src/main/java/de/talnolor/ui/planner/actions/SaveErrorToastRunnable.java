/*
 * Runs through postToUi when a save task fails: closes the listener's progress dialog and shows
 * the error message as a short toast with the fragment's context.
 */
package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class SaveErrorToastRunnable implements Runnable {
    final ConnectionSaveProgressListener listener;
    final String message;

    SaveErrorToastRunnable(ConnectionSaveProgressListener listener, String s) {
        this.listener = listener;
        message = s;
    }


    @Override
    public void run() {
        listener.progress.dismiss();
        Toast.makeText(listener.dialogs.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
