/*
 * Dialog button handler that dismisses the dialog and then reloads the connection details through
 * the fragment, whichever button was pressed.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissAndReloadListener implements DialogInterface.OnClickListener {

    final ConnectionDetailsFragment dialogs;

    DismissAndReloadListener(ConnectionDetailsFragment dialogs) {
        this.dialogs = dialogs;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogs.reloadDetails();
    }
}
