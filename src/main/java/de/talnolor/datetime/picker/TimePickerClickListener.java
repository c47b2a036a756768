/*
 * Opens a time picker for a DateTimeButtons, seeded with its stored date/time. The picked time
 * goes to TimePickedListener.
 */
package de.talnolor.datetime.picker;

import android.view.View;

import de.talnolor.ui.screens.TimePickerDialogFragment;

class TimePickerClickListener implements View.OnClickListener {

	final DateTimeButtons me;

	TimePickerClickListener(DateTimeButtons l) {
		me = l;
	}

	@Override
	public void onClick(View v) {
		me.activity.getTalnolorApp().show(new TimePickerDialogFragment(me.activity, me.viewProvider, new TimePickedListener(this), me.proxy.getDateTime(), true));
	}

}
