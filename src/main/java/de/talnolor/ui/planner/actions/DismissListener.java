/*
 * Reloads the connection details whenever the dialog it listens to is dismissed, however it was
 * closed.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final ConnectionDetailsFragment screen;

    DismissListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        screen.reloadDetails();
    }
}
