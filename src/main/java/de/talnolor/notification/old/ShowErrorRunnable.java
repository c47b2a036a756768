/*
 * Handles a failed save on the UI so the user can retry with showItem. It also closes the progress
 * dialog, and showError displays the alert only if the screen is on top.
 */
package de.talnolor.notification.old;

class ShowErrorRunnable implements Runnable {

    final ConnectionCallback parent;
    final String message;

    ShowErrorRunnable(ConnectionCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        // re-enable button
        parent.screen.showItem.setEnabled(true);

        // show error message and dismiss progress dialog
        parent.screen.progressDialog.dismiss();
        parent.screen.showError(message);
    }

}
