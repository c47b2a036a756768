/*
 * Dismisses the save progress dialog once a save finishes; ConnectionCallback.onFinish posts it.
 */
package de.talnolor.notification.old;

class DismissConnectionSaveProgressTask implements Runnable {

    final ConnectionCallback parent;

    DismissConnectionSaveProgressTask(ConnectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.screen.progressDialog.dismiss();
    }

}
