/*
 * Runs through postToUi when a save task finishes: closes the progress dialog, then reloads the
 * connection details in the fragment.
 */
package de.talnolor.ui.planner.actions;

class SaveDoneRunnable implements Runnable {
    final ConnectionSaveProgressListener listener;

    SaveDoneRunnable(ConnectionSaveProgressListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.progress.dismiss();
        listener.dialogs.reloadDetails();
    }
}
