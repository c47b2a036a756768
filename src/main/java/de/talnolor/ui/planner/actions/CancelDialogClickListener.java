/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, whatever button
 * index arrives in which.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final ConnectionDetailsFragment dialogs;

    CancelDialogClickListener(ConnectionDetailsFragment dialogs) {
        this.dialogs = dialogs;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
