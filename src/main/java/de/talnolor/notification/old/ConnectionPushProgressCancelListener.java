/*
 * Cancels the screen's current save request when the save progress dialog is cancelled. The null
 * check covers a cancel before restartTimer has created any request.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

class ConnectionPushProgressCancelListener implements DialogInterface.OnCancelListener {

    final CreateConnectionPushProgressDialogTask parent;

    ConnectionPushProgressCancelListener(CreateConnectionPushProgressDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.screen.requestHandle != null) {
            parent.screen.requestHandle.cancel();
        }
    }

}
