/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, whatever button
 * index arrives in which.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class NeutralDialogClickListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsFragment dialogs;

    NeutralDialogClickListener(ConnectionDetailsFragment dialogs) {
        this.dialogs = dialogs;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
