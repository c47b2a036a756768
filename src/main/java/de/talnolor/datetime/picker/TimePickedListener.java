/*
 * Applies a time picked for a DateTimeButtons. If the picked day, month and year match the stored
 * ones, only the hour and minute are written into the stored DateTime and the labels are redrawn.
 * Otherwise the whole input replaces the stored value through setDateTime. In both cases the view
 * provider is notified afterwards.
 */
package de.talnolor.datetime.picker;

import java.util.Calendar;

import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;

class TimePickedListener implements SubscriptionListener {

	final TimePickerClickListener me;

	TimePickedListener(TimePickerClickListener l) {
		me = l;
	}

	@Override
	public void onSubscriptionChanged(DateTime input, boolean additionalInput) {
		boolean sameDate;

		if ((input.getField(Calendar.DATE) != me.me.proxy.getDateTime().getField(Calendar.DATE))
				|| (input.getField(Calendar.MONTH) != me.me.proxy.getDateTime().getField(Calendar.MONTH))
				|| (input.getField(Calendar.YEAR) != me.me.proxy.getDateTime().getField(Calendar.YEAR))) {
			sameDate = false;
		} else {
			sameDate = true;
		}

		if (sameDate) {
			// wenn das Datum nicht geändert wurde, so wird nur die Uhrzeit übernommen
			DateTime old = me.me.proxy.getDateTime();
			old.setField(Calendar.HOUR_OF_DAY, input.getField(Calendar.HOUR_OF_DAY));
			old.setField(Calendar.MINUTE, input.getField(Calendar.MINUTE));

			me.me.updateText();
		} else {
			me.me.setDateTime(input);
		}
		me.me.viewProvider.onChildAttached(null);

	}

}
