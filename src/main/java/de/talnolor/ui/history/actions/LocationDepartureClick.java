/*
 * Shows departures for a location picked either as a history list item or through
 * HistoryItemListener. Both routes build the same search parameters, stamped with the current
 * time, and pass them to HistoryRequests.startStationTable. That method decides whether the time
 * is kept and whether a request starts.
 */
package de.talnolor.ui.history.actions;

import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.ui.adapter.HistoryItemListener;

public class LocationDepartureClick extends LocationHistoryClick implements HistoryItemListener {

    public LocationDepartureClick(AppContextProvider app) {
        super(app);
    }

    @Override
    protected void onLocationClick(View itemView, Location2 loc) {
        showDeparture(loc);

    }

    private void showDeparture(Location2 loc) {
        // Departures start at the time of the selection, unless HistoryRequests keeps the request
        // screen's time.
        DestinationSearchParams params = new DestinationSearchParams(loc, new DateTime(), true);
        HistoryRequests.startStationTable(app, params);
    }

    // HistoryItemListener
    @Override
    public void onHistoryItemSelected(Location2 loc) {
        showDeparture(loc);
    }
}
