/*
 * Stores the time checkbox inversely as the request's time-ignored flag, then refreshes the screen
 * so the time button follows the checkbox.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

class TimeCheckListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    TimeCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.request.setTimeIgnored(!screen.timeCheckBox.isChecked());
        screen.updateViews();
    }
}
