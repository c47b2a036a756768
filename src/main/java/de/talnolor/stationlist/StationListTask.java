/*
 * Runs on the UI thread once the connection has details. It builds an empty journey request and
 * asks the app for a screen to hold it. It picks that screen as the TripListener when it is a
 * ConnectionRequestScreen, or wraps it in a TripTarget otherwise. A SearchRequestHandler is loaded
 * with the connection, then a station search screen is shown whose pick goes back to that handler
 * through ResultForwarder.
 */
package de.talnolor.stationlist;

import de.talnolor.android.R;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripListener;
import de.talnolor.data.request2.TripRequestBuilder;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.search.callback.SearchRequestHandler;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.LocationSearchScreen;

class StationListTask implements Runnable {
    StationListTask(StationRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        JourneyRequest trip;

        trip = new TripRequestBuilder().getRequest();
        trip.setSotRequest(false);

        BaseDialogFragment location = request.app.getTalnolorApp().createScreen(
                trip,
                true
        );
        // a planner screen handles the trip itself, any other screen gets a wrapper
        TripListener listener = location instanceof ConnectionRequestScreen
                ? ((ConnectionRequestScreen) location)
                : new TripTarget(
                this,
                trip,
                location
        );
        // The handler gets the listener chosen above, so its result reaches either the planner
        // screen or the TripTarget.
        SearchRequestHandler picker = new SearchRequestHandler(
                request.app,
                location,
                listener
        );

        // request.request is the Connection3 that StationRequest was built with. The field value
        // 200 matches the one given to the search screen below.
        picker.applyQuery(request.request);
        picker.update(
                null,
                200
        );

        picker.applyQuery(request.request);
        picker.update(
                null,
                200
        );

        // Results from this screen come back through ResultForwarder to the picker configured
        // above.
        LocationSearchScreen targetPicker =
                new LocationSearchScreen(
                        request.app,
                        location,
                        new ResultForwarder(
                                this,
                                picker
                        ),
                        200
                )
                        .setHintResource(R.string.haf_hint_stationlist_station)
                        .setTypes(new int[] { 1 })
                        .setStationResults(false);
        targetPicker.setTitle(request.app.getContext().getString(
                R.string.haf_title_stationlist_target));

        // The value 7 is also what StationRequest.notifyDetailChange passes to showScreen.
        request.app.getTalnolorApp().showScreen(
                targetPicker,
                location,
                7
        );
    }

    final StationRequest request;
}
