/*
 * Acts as the TripListener when the screen made by StationListTask is not a
 * ConnectionRequestScreen. It hands out the journey request that task built, and shows any request
 * it is given on the stored screen as a connection.
 */
package de.talnolor.stationlist;

import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripListener;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.home.screen.HomeFragment;

class TripTarget implements TripListener {
    TripTarget(StationListTask from, JourneyRequest trip, BaseDialogFragment location) {
        this.listTask = from;
        this.trip = trip;
        this.location = location;
    }

    @Override
    public JourneyRequest getRequest() {
        // Always returns the request passed to the constructor; setRequest does not replace it.
        return getTrip();
    }

    public JourneyRequest getTrip() {
        return trip;
    }

    @Override
    public void setRequest(JourneyRequest trip) {
        ((HomeFragment) location).showConnection(
                trip,
                false,
                false
        );
    }

    final StationListTask listTask;
    final JourneyRequest trip;
    final BaseDialogFragment location;
}
