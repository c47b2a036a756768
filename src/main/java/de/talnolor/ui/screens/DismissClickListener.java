package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Any dialog button, whatever its index, returns from the given DatePickerDialog2 to its parent screen.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final DatePickerDialog2 listener;

    DismissClickListener(DatePickerDialog2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.notifyParentScreen();
    }
}
