package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Closes the dialog without reporting a date; its cancel handling shows the parent screen again.
 */
class DateCancelListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog owner;

    DateCancelListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
