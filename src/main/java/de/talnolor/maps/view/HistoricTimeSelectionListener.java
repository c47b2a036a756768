/*
 * Takes the date picked in the panel's date-time picker and clamps it into the past day. It then
 * makes that date the shared playback time and updates the map and the label.
 */
package de.talnolor.maps.view;

import de.talnolor.data.DateTime;
import de.talnolor.main.SubscriptionListener;

class HistoricTimeSelectionListener implements SubscriptionListener {

    final LiveMapHistoricPanel controller;

    HistoricTimeSelectionListener(LiveMapHistoricPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscriptionChanged(DateTime selectedDate, boolean requestRefresh) {
        // A null selection leaves the playback time unchanged.
        if (selectedDate != null) {
            DateTime now = new DateTime();

            // Clamp to between one day and one hour ago
            if (selectedDate.getMillis() < now.getMillis() - 86400000L) { // -1 day
                // Picking three days ago gives now minus 86,400,000 ms, and picking ten minutes
                // ago gives now minus 3,600,000 ms. The passed object is changed in place.
                selectedDate.setMillis(now.getMillis() - 86400000L);
            } else if (selectedDate.getMillis() > now.getMillis() - 3600000L) { // -1 hour
                selectedDate.setMillis(now.getMillis() - 3600000L);
            }

            synchronized (controller.time) {
                // The picker's object becomes the shared time, so later ticks advance it.
                controller.time = selectedDate;
                controller.mapView.setRequestTime(controller.time, controller.speeds[controller.speedIndex], true);
            }
            controller.updateDateTimeText();
        }
    }

}
