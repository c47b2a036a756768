/*
 * Loads departures near the last known location for the nearby departures view. It shows the
 * progress state, resets the adapter and builds request options with a hidden current-location
 * origin. It then runs the journey load with the given callback and uses the list it returns.
 * Finally it asks the view to refresh. The pending text is preset to the filter no-match message,
 * and the callback may overwrite it.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;

import java.util.Vector;

class NearbyDeparturesLoader implements Runnable {
    final HomeModuleNearbyDeparturesView view;
    private final RequestCallback listener;
    private Vector<Location2> results;

    NearbyDeparturesLoader(HomeModuleNearbyDeparturesView view, RequestCallback callback) {
        this.view = view;
        listener = callback;
    }

    public void run() {
        view.showDepartures(true, false, false, "");
        // The preset text is shown if the load succeeds but nothing matches;
        // NearbyDeparturesSearchCallback replaces it on errors, service results or finishing.
        view.pendingText =
                view.appManager.getContext().getResources()
                        .getString(R.string.haf_home_module_nearby_departures_no_result_matching_filter);

        view.adapter.reset();

        RequestOptions stationOptions = new RequestOptions();

        // With no last known location the request is sent without an origin.
        if (view.lastLocation != null) {
            int y = view.lastLocation.getLatitude();
            int x = view.lastLocation.getLongitude();
            Location2 currentLocation1 = new Location2("current");
            currentLocation1.setXCoord(x);
            currentLocation1.setYCoord(y);
            currentLocation1.setTypeIndex(98);
            currentLocation1.setHidden(true);
            stationOptions.setOrigin(currentLocation1);
        }

        stationOptions.setFlags(2);
        stationOptions.setMinChangeTime(2);

        results = JourneyLoader.loadJourneys(
                view.appManager.getContext(),
                RequesterFactory.create(view.getContext()),
                listener,
                stationOptions);

        // A null or empty result leaves the adapter as cleared by the reset above.
        if (results != null && results.size() > 0) {
            view.adapter.setJourneys(results, view.lastLocation);
        }

        view.updateDepartures();

    }
}
