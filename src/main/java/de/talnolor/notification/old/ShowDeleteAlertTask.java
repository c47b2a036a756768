/*
 * Puts the delete alert text on the delete progress dialog and shows it when the delete sync
 * starts; ConnectionDeleteSyncCallback.onStart posts it.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowDeleteAlertTask implements Runnable {

    final ConnectionDeleteSyncCallback parent;

    ShowDeleteAlertTask(ConnectionDeleteSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.setMessage(parent.screen.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        parent.dialog.show();
    }

}
