/*
 * Runs a location search for the typed query and opens a screen for the first match. The same
 * object is the request callback, so a service result shows an error dialog and other callback
 * events are ignored.
 */
package de.talnolor.home.view;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.net.LocationSearcher;
import de.talnolor.net.RequesterFactory;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;

import java.util.List;

/*package-local*/ class SearchResultHandler implements RequestCallback, Runnable {


    final HomeModuleOneFieldSearchView view;
    private String query;

    SearchResultHandler(HomeModuleOneFieldSearchView view, String query) {
        this.view = view;
        this.query = query;
    }

    @Override
    public void run() {
        // searchLocations returns the requests directly; only the first entry is used.
        List<SearchRequest> result = LocationSearcher.searchLocations(view.getContext(),
                query, view.lastLocation, RequesterFactory.create(view.getContext()), this);

        if (result != null && result.size() > 0) {
            SearchRequest journey = result.get(0);

            // A JourneyRequest opens a connection request.
            if (journey instanceof JourneyRequest) {
                view.appManager.getActivity().openConnectionRequest(
                        (JourneyRequest) journey, true, null, true, false);
            } else if (journey instanceof DestinationSearchParams
                    && journey.getStartLocation() != null
                    && journey.getStartLocation().getTypeIndex() == 1) {
                // A DestinationSearchParams whose start location has type index 1 opens a
                // departure board on the departure stack, and its search starts right after the
                // push. Any other request type does nothing.
                StationTableRequestScreen screen =
                        new StationTableRequestScreen(view.appManager);
                screen.setSearchOptions((DestinationSearchParams) journey);

                view.appManager.getActivity().pushScreen(
                        screen, null, "departure", 12);
                screen.startSearch();
            }
        } else {

            // A null or empty result shows the no-result toast, posted to the UI thread because
            // run may execute on another thread.
            view.appManager.getActivity().runOnUiThread(new NoResultToastRunnable(this));
        }
    }

    @Override
    public void onError(NetworkException arg0) {
    }

    @Override
    public void onData(byte[] bytes) {
    }

    @Override
    public void onResult(ServiceResult result) {
        // Treats the service result as an error: the dialog shows its detail under the error
        // caption with a single OK button.
        AlertDialog.Builder messageBox = new AlertDialog.Builder(view.appManager.getContext());
        messageBox.setTitle(R.string.haf_error_caption);
        messageBox.setMessage(result.getDetail());
        messageBox.setPositiveButton(R.string.haf_ok, null);
        messageBox.show();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }
}
