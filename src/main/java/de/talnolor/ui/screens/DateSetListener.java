package de.talnolor.ui.screens;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import de.talnolor.data.DateTime;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final DateViewClickListener owner;

    DateSetListener(DateViewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Year, month and day come from the picker, hour and minute from the time picker; the
        // other fields keep what new DateTime() holds.
        DateTime selected = new DateTime();
        selected.setField(Calendar.HOUR_OF_DAY, owner.owner.timePicker.getCurrentHour());
        selected.setField(Calendar.MINUTE, owner.owner.timePicker.getCurrentMinute());
        selected.setField(Calendar.YEAR, year);
        // monthOfYear is 0-based, the same as Calendar.MONTH.
        selected.setField(Calendar.MONTH, monthOfYear);
        selected.setField(Calendar.DAY_OF_MONTH, dayOfMonth);

        owner.owner.setDate(selected);
    }
}
