/*
 * Stores the date checkbox inversely as the request's date-ignored flag, then refreshes the screen
 * so the date button follows the checkbox.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

class DateCheckListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    DateCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.request.setDateIgnored(!screen.dateCheckBox.isChecked());
        screen.updateViews();
    }
}
