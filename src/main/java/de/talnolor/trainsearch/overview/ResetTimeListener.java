/*
 * Handles the time-now button: passes null as the picker's date and time, turns the date and time
 * filters back on where configuration shows them, then refreshes.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

class ResetTimeListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    ResetTimeListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.requestTask.setDateTime(null);

        if (screen.timeVisible) {
            screen.request.setTimeIgnored(false);
        }
        if (screen.dateVisible) {
            screen.request.setDateIgnored(false);
        }

        screen.updateViews();
    }
}
