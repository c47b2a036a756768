package de.talnolor.ui.screens;

import android.content.DialogInterface;

import de.talnolor.data.DateTime;

import java.util.Calendar;

/**
 * Reports the chosen date, the time from the time picker and departure or arrival to the dialog's
 * listener.
 */
class DateConfirmListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog owner;

    DateConfirmListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed into the picker before it is read.
        owner.timePicker.clearFocus();
        DateTime selected = new DateTime(owner.dateTime);
        selected.setField(Calendar.HOUR_OF_DAY, owner.timePicker.getCurrentHour());
        selected.setField(Calendar.MINUTE, owner.timePicker.getCurrentMinute());
        owner.dateTime = selected;
        owner.departure = owner.departureRadio.isChecked();
        owner.listener.onSubscriptionChanged(selected, owner.departure);
    }
}
