/*
 * Writes a picker result back into the owning field: the flag becomes the departure setting, the
 * date/time is stored, the text is refreshed, and the view provider is notified.
 */
package de.talnolor.datetime;

import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;

class DateTimePickedListener implements SubscriptionListener {

	final DateTimeClickListener me;
	
	DateTimePickedListener( DateTimeClickListener l) {
		me = l;
	}

    @Override
	public void onSubscriptionChanged(DateTime input, boolean additionalInput) {
		me.me.departureFlag.setDeparture(additionalInput);
		me.me.setDateTime(input);
		me.me.updateText();
		me.me.viewProvider.onChildAttached(null);
	}

}
