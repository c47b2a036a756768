/*
 * Handles a failed delete sync by dismissing the delete progress dialog and showing the message as
 * a short toast; the local removal is kept.
 */
package de.talnolor.notification.old;

import android.widget.Toast;

class ShowErrorToast implements Runnable {

    final ConnectionDeleteSyncCallback parent;
    final String message;

    ShowErrorToast(ConnectionDeleteSyncCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        Toast.makeText(parent.screen.getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
