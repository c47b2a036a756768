package de.talnolor.notification.old;

/**
 * Closes the save progress dialog after a successful save.
 */
class DismissProgressTask2 implements Runnable {

    final ConnectionCallback parent;

    DismissProgressTask2(ConnectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.screen.progressDialog.dismiss();
    }

}
