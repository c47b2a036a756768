/*
 * UI task that dismisses the subscription screen's progress dialog once the save task reports
 * finish.
 */
package de.talnolor.notification.old;

class DismissProgressTask implements Runnable {
    final DeleteCallback owner;

    DismissProgressTask(DeleteCallback deleteCallback) {
        owner = deleteCallback;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.dismiss();
    }
}
