/*
 * Quick-set buttons of the date-time picker: each click sets the dialog's date to the current time
 * shifted by this listener's minute offset.
 */
package de.talnolor.ui.screens;

import android.view.View;

import java.util.Calendar;

/**
 * Listener to react on click events and adjust the time accordingly
 */
class OffsetClickListener implements View.OnClickListener {
    final DateTimePickerDialog owner;
    private int offset = 0;

    public OffsetClickListener(DateTimePickerDialog owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void onClick(View view) {
        de.talnolor.data.DateTime date = new de.talnolor.data.DateTime();
        // Offset 30 at 14:10 gives 14:40; the base is always the current time, not the dialog's
        // date.
        date.setField(Calendar.MINUTE, date.getField(Calendar.MINUTE) + offset);
        owner.setDate(date);
    }
}
