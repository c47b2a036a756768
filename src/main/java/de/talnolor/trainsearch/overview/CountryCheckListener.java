/*
 * Applies the configured UIC filter to the request while the country checkbox is checked and
 * removes it when unchecked, without refreshing views.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

class CountryCheckListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    CountryCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.request.setUicFilter(screen.countryCheckBox.isChecked() ? screen.uicFilter : null);
    }
}
