package de.talnolor.datetime.picker;

import android.view.View;

import de.talnolor.ui.screens.DatePickerDialogFragment;

/**
 * Opens the date picker for the date button, at the stored date.
 */
class DateClickListener implements View.OnClickListener {

	final DateTimeButtons me;

	DateClickListener(DateTimeButtons l) {
		me = l;
	}

	@Override
	public void onClick(View v) {
		// Only the date is picked here, so the departure flag passed on has no effect.
		me.activity.getTalnolorApp().show(new DatePickerDialogFragment(me.activity, me.viewProvider, new DatePickedListener(this), me.proxy.getDateTime(), true));
	}
}
