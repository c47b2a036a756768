/*
 * Handles taps on a date page: it reads the tapped day from the view tag, applies the current
 * time-picker hour and minute, and opens a date picker starting there. Either picker reports back
 * through a listener that ends in the dialog's setDate.
 */
package de.talnolor.ui.screens;

import android.app.DatePickerDialog;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.AppUtils;

import java.util.Calendar;

class DateViewClickListener implements View.OnClickListener {

    final DateTimePickerDialog owner;

    DateViewClickListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DateTime selected = (DateTime) v.getTag(R.id.tag_date);
        // Views carrying no date tag are ignored.
        if (selected != null) {
            DateTime refined = new DateTime(selected);
            // Hour and minute come from the time picker so that choosing a day does not reset the
            // chosen time.
            refined.setField(Calendar.HOUR_OF_DAY, owner.timePicker.getCurrentHour());
            refined.setField(Calendar.MINUTE, owner.timePicker.getCurrentMinute());
            if (AppUtils.getSdkVersion() == 16) {
                showDatePicker(refined);
            } else {
                DateSelectionListener listener = new DateSelectionListener(owner);
                DatePickerDialogFragment datePicker = new DatePickerDialogFragment(owner.talnolorContext, owner, listener, refined, true);
                owner.talnolorContext.getTalnolorApp().showDialog(datePicker);
            }
        }
    }

    // On SDK 16 the standard date picker is shown.
    // Otherwise the app's own DatePickerDialogFragment screen is used.
    private void showDatePicker(DateTime startDate) {
        // DatePickerDialog months are zero-based like Calendar.MONTH, so the field is passed
        // through unchanged.
        DatePickerDialog dialog = new DatePickerDialog(owner.getContext(), new DateSetListener(this), startDate.getField(Calendar.YEAR),
                startDate.getField(Calendar.MONTH), startDate.getField(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }
}
