/*
 * UI task for a failed sync after a delete: dismisses the screen's progress dialog and shows the
 * error, which showError displays only while the screen is topmost.
 */
package de.talnolor.notification.old;

class ShowErrorTask implements Runnable {
    final SubscribeCallback owner;
    final String errormessage;

    ShowErrorTask(SubscribeCallback subscribeCallback, String error) {
        owner = subscribeCallback;
        errormessage = error;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.dismiss();
        owner.owner.showError(errormessage);
    }
}
