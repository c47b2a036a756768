/*
 * Shows the save progress dialog and replaces its content with the load-view layout when a save
 * starts; ConnectionCallback.onStart posts it.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowConnectionSaveLoadViewTask implements Runnable {
    final ConnectionCallback screen;

    ShowConnectionSaveLoadViewTask(ConnectionCallback screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.screen.progressDialog.show();
        screen.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }

}
