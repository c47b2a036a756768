/*
 * Positive button of the discard-changes dialog. It closes the dialog and returns to the parent
 * screen without calling saveOptions, so the edits are dropped.
 */
package de.talnolor.ui.stationtable.screens;

import android.content.DialogInterface;

class OptionsCancelDialogListener implements DialogInterface.OnClickListener {

    final StationTableOptionsScreen screen;

    OptionsCancelDialogListener(StationTableOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.finishWithResult();
    }
}
