/*
 * Handles the negative button of the choice dialog; unlike the positive button, it passes nothing
 * to the choice listener.
 */
package de.talnolor.ui.feedback;

import android.content.DialogInterface;

/**
 * Closes the dialog without a choice.
 */
class ChoiceNegativeClickListener implements DialogInterface.OnClickListener {

    final ChoiceDialogFragment fragment;

    ChoiceNegativeClickListener(ChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling runs any cancel listener, then dismisses the dialog.
        dialog.cancel();
    }
}
