/*
 * Starts a journey from the device's current position to the location chosen in the take-me-there
 * view, timed now. The result string is ignored, and HistoryRequests.startConnectionRequest
 * applies the history selection mode.
 */
package de.talnolor.ui.history.actions;

import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.ui.takemethere.view.TakeMeThereSelectionListener;
import de.talnolor.utils.LocationUtils;

public class TakeMeThereLocationHandler implements TakeMeThereSelectionListener {
    private AppContextProvider app;

    public TakeMeThereLocationHandler(AppContextProvider app) {
        this.app = app;
    }
    @Override
    public void onItemSelected(View view, Location2 location, String result) {

        Location2 currentLocation = LocationUtils.createCurrentPositionLocation(app.getContext());
        DateTime date = new DateTime();
        JourneyRequest request = new JourneyRequest(currentLocation, location, date);
        HistoryRequests.startConnectionRequest(app, request);

    }
}
