/*
 * Opens the date/time picker when the field's button is clicked. The picker is seeded with the
 * field's date/time, or a new DateTime when none is set, plus the field's departure flag and its
 * enabled search modes. The picked result comes back through DateTimePickedListener.
 */
package de.talnolor.datetime;

import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.screens.DateTimePickerDialog;

class DateTimeClickListener implements View.OnClickListener {

	final DateTimeField me;
	DateTimeClickListener( DateTimeField f) {
		me = f;
	}

    @Override
	public void onClick(View v) {
		// show date time picker
		TrackingManager.sendEvent("date-time-picker");

		DateTimePickerDialog dialog = new DateTimePickerDialog(
				me.activity,
				me.viewProvider,
				new DateTimePickedListener(this),
				(me.dateTimeProxy.getDateTime() != null) ? me.dateTimeProxy.getDateTime() : new DateTime(),
				me.departureFlag.isDeparture());

		dialog.setSearchModes(me.departureEnabled, me.arrivalEnabled);

		me.activity.getTalnolorApp().show(dialog);
	}

}
