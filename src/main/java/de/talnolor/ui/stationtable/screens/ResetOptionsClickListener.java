/*
 * Reset link on the options description; it keeps only the start location, date/time and direction
 * of the current options.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.data.request.search.DestinationSearchParams;

class ResetOptionsClickListener implements View.OnClickListener {

    final StationTableRequestScreen chooser;

    ResetOptionsClickListener(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        // The field is assigned directly rather than through setSearchOptions, so the
        // departure/arrival tab check and the navigator refresh do not run. Only the summary is
        // refreshed.
        chooser.searchOptions = new DestinationSearchParams(chooser.searchOptions.getStartLocation(),
                chooser.searchOptions.getDateTime(),
                chooser.searchOptions.isDeparture());
        chooser.refreshOptionSummary();
    }
}
