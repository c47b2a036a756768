/*
 * Runs through postToUi when a delete task finishes: closes the progress dialog, then reloads the
 * connection details in the fragment.
 */
package de.talnolor.ui.planner.actions;

class DeleteDoneRunnable implements Runnable {
    final ConnectionDeleteProgressListener listener;

    DeleteDoneRunnable(ConnectionDeleteProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.progress.dismiss();
        listener.dialogs.reloadDetails();
    }
}
