/*
 * Dialog button handler on the details screen that only closes the dialog, whichever button was
 * pressed.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConnectionDetailsFragment screen;

    DismissClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
