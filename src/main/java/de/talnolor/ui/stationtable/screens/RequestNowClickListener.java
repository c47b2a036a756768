/*
 * Resets the station table input to the current time on click, optionally switching to departures,
 * then redraws the input.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.app.AppConfig;

/**
 * Listener to request now station table entries.
 */
class RequestNowClickListener implements View.OnClickListener {
    final StationTableRequestScreen stationTable;

    RequestNowClickListener(StationTableRequestScreen stationTable) {
        this.stationTable = stationTable;
    }

    @Override
    public void onClick(View v) {
        // A null date/time is the value the reset action also uses for the input.
        stationTable.inputState.setDateTime(null);
        // Defaults to true when the config key is absent.
        if(AppConfig.getInstance().getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            stationTable.resultState.setDeparture(true);
        }
        stationTable.refreshInputState();
    }
}
