/*
 * Copies the date chosen in the fragment's picker into its stop, then reports the changed stop and
 * its departure flag before notifying the parent screen.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

import java.util.Calendar;

class DatePickerClickListener implements DialogInterface.OnClickListener {
   final DatePickerDialogFragment owner;

   DatePickerClickListener(DatePickerDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Clearing focus first commits a value still being edited in the picker, so the getters
      // below read what the user sees.
      owner.datePicker.clearFocus();

      owner.stop.setField(Calendar.YEAR, owner.datePicker.getYear());
      // DatePicker months and Calendar.MONTH are both zero-based, so no offset is needed.
      owner.stop.setField(Calendar.MONTH, owner.datePicker.getMonth());
      owner.stop.setField(Calendar.DAY_OF_MONTH, owner.datePicker.getDayOfMonth());

      owner.mainFrame.onSubscriptionChanged(owner.stop, owner.isDeparture);
      owner.notifyParentScreen();
   }
}
