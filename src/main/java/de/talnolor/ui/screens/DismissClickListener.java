package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Any dialog button, whatever its index, returns from the given DatePickerDialogFragment to its parent screen.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final DatePickerDialogFragment listener;

    DismissClickListener(DatePickerDialogFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.notifyParentScreen();
    }
}
