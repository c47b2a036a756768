/*
 * Forwards a date chosen in the date picker fragment to the DateTimePickerDialog; null dates and
 * the startNavigation flag are ignored.
 */
package de.talnolor.ui.screens;

import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;

class DateSelectionListener implements SubscriptionListener {

    final DateTimePickerDialog owner;

    DateSelectionListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscriptionChanged(DateTime d, boolean startNavigation) {
        if (d != null) {
            owner.setDate(d);
        }
    }
}
