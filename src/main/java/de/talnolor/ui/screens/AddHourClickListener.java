/*
 * Click handler that sets the owning dialog's time to one hour from now and refreshes its display.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.data.DateTime;

class AddHourClickListener implements View.OnClickListener {
    final TimePickerDialogFragment owner;

    AddHourClickListener(TimePickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.time = new DateTime();
        // Adds 3,600,000 ms (60 * 60 * 1000) to a fresh current time, so any earlier selection in
        // owner.time is discarded rather than shifted.
        owner.time.setMillis(owner.time.getMillis() + 60 * 60 * 1000);
        owner.updateTime();
    }
}
