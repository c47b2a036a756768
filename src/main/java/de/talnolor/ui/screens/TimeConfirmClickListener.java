/*
 * Confirms the time picker dialog: copies the picker's hour and minute into the dialog's time,
 * reports it to the callback with the departure flag, then returns to the parent fragment.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

import java.util.Calendar;

class TimeConfirmClickListener implements DialogInterface.OnClickListener {
    final TimePickerDialogFragment parent;

    TimeConfirmClickListener(TimePickerDialogFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value still being typed into the picker before it is read.
        parent.timePicker.clearFocus();
        parent.time.setField(Calendar.HOUR_OF_DAY, parent
                .timePicker.getCurrentHour());
        parent.time.setField(Calendar.MINUTE, parent.timePicker.getCurrentMinute());
        parent.callback.onSubscriptionChanged(parent.time, parent.departure);
        parent.talnolorContext.getTalnolorApp().showView(parent.parentFragment, parent.parentFragment, 9);
    }
}
