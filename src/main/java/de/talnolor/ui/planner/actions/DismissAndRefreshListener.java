/*
 * Dialog button handler that first dismisses the dialog and then calls subscribeConnection on the
 * fragment, for any button index.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {

    final ConnectionDetailsFragment dialogs;

    DismissAndRefreshListener(ConnectionDetailsFragment dialogs) {
        this.dialogs = dialogs;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogs.subscribeConnection();
    }
}
