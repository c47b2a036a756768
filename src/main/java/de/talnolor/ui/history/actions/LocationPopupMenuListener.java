/*
 * Turns the chosen popup entry into a request: a journey with the location as start and the device
 * position as destination, the reverse journey, or departures at the location. Each is timed now
 * and routed through HistoryRequests.
 */
package de.talnolor.ui.history.actions;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.utils.LocationUtils;

/*
 * Gets executed if the corresponding item in the PopupMenu opened by the LocationHistoryPopupMenu is clicked
 */
class LocationPopupMenuListener implements  PopupMenu.OnMenuItemClickListener {
    final Location2 loc;
    /**
     * Only the handler's app is read, to reach the context and to start requests.
     */
    final LocationHistoryPopupMenu popupMenu;
    LocationPopupMenuListener(LocationHistoryPopupMenu popupMenu, Location2 loc){
        this.popupMenu = popupMenu;
        this.loc = loc;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;
        int id = item.getItemId();

        // The current-position location and the timestamp are built on every click, including the
        // departure entry and unknown entries that do not use them.
        Location2 currentLocation = LocationUtils.createCurrentPositionLocation(popupMenu.app.getContext());
        DateTime date = new DateTime();
        if (id == R.id.menu_take_location_as_start) {
            JourneyRequest request = new JourneyRequest(loc, currentLocation, date);
            HistoryRequests.startConnectionRequest(popupMenu.app, request);

        } else if (id == R.id.menu_take_location_as_destination) {
            JourneyRequest request = new JourneyRequest(currentLocation, loc, date);
            HistoryRequests.startConnectionRequest(popupMenu.app, request);

        } else if (id == R.id.menu_show_departure_arrival) {
            DestinationSearchParams params = new DestinationSearchParams(loc, date, true);
            HistoryRequests.startStationTable(popupMenu.app, params);

        } else {
            // Returning false for unknown ids lets PopupMenu treat the click as unhandled.
            consumed = false;
            }
        return consumed;
    }
}
