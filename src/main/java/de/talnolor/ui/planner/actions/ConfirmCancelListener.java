/*
 * Positive button of the discard-changes confirmation: dismisses the dialog and leaves the options
 * screen without calling applyOptions, so the edited request is not written back.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ConnectionOptionsScreen optionsScreen;

    ConfirmCancelListener(ConnectionOptionsScreen optionsScreen) {
        this.optionsScreen = optionsScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.optionsScreen.finishWithResult();
    }
}
