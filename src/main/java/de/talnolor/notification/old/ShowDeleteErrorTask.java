/*
 * UI task for a failed save: re-enables the show button, dismisses the progress dialog, then shows
 * the error, which appears only while the screen is on top.
 */
package de.talnolor.notification.old;

class ShowDeleteErrorTask implements Runnable {
    final DeleteCallback owner;
    final String errorMessage;

    ShowDeleteErrorTask(DeleteCallback deleteCallback, String error) {
        owner = deleteCallback;
        errorMessage = error;
    }

    @Override
    public void run() {
        owner.owner.showButton.setEnabled(true);
        owner.owner.progressDialog.dismiss();
        owner.owner.showError(errorMessage);
    }
}
