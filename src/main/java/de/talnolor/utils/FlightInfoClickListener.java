/*
 * Handles clicks on the departure and arrival buttons for one station. The constructor builds a
 * station-board search for that station, using the current time and a text filter from the app
 * configuration. Each click turns that fixed search into a station table screen via
 * FlightPlanUtils and shows it. The search is built once, so its time is when the listener was
 * created, not when the button is clicked.
 */
package de.talnolor.utils;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.stationtable.screens.StationTableScreen;

class FlightInfoClickListener implements View.OnClickListener {
    private AppContextProvider screenContext;
    private DestinationSearchParams journeyFilter;
    private BaseDialogFragment frameworkCallback;

    /**
     * isDeparture selects a departure board (true) or an arrival board (false). A missing filter
     * entry makes this constructor throw, so the failure shows while the buttons are wired rather
     * than on click.
     */
    FlightInfoClickListener(boolean isDeparture, AppContextProvider screenContext, BaseDialogFragment frameworkCallback, Location2 station) {
        this.screenContext = screenContext;
        this.frameworkCallback = frameworkCallback;
        this.journeyFilter = buildJourneyFilter(station, isDeparture);
    }

    private DestinationSearchParams buildJourneyFilter(Location2 stationLoc, boolean isDeparture) {
        DateTime dateTime = new DateTime();
        DestinationSearchParams destinationSearchParams = new DestinationSearchParams(
                stationLoc,
                dateTime,
                isDeparture);
        // With null as the default, a missing configuration entry reaches the check below and ends
        // in an IllegalArgumentException.
        String textFilter = AppConfig.getInstance().getString("FLIGHT_PLAN_RP_JNY_FILTER_VALUE", null);
        if (textFilter == null) {
            throw new IllegalArgumentException("Setze ein JourneyFilter fuer die Flugauskunft!");
        }
        destinationSearchParams.setTextFilter(textFilter);
        return destinationSearchParams;
    }

    @Override
    public void onClick(View v) {
        StationTableScreen screen = FlightPlanUtils.createStationTableView(screenContext, frameworkCallback, journeyFilter);
        // The toolbar is set up on the finished screen before the app shows it with request code
        // 7.
        screen.setupToolbar();
        screenContext.getTalnolorApp().showScreenForResult(screen, frameworkCallback, 7);
    }
}
