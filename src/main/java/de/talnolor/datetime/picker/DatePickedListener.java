/*
 * Stores a date picked for a DateTimeButtons through setDateTime. It passes a new DateTime built
 * from the input rather than the input itself.
 */
package de.talnolor.datetime.picker;

import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;

class DatePickedListener implements SubscriptionListener {
    final DateClickListener me;

    DatePickedListener(DateClickListener l) {
        me = l;
    }
    
    @Override
    public void onSubscriptionChanged(DateTime input, boolean additionalInput) {
        me.me.setDateTime(new DateTime(input));
    }
}
