/*
 * Handles the outcome of validating the nearby stop before its departure table opens. A failure
 * other than CANCELED shows a short toast with the validator's error text. Success builds a
 * station table screen from the validated params, sets up its toolbar and pushes it onto the app
 * with the value 7.
 */
package de.talnolor.home.screen;

import android.widget.Toast;

import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.SearchListener;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;
import de.talnolor.utils.ErrorMessages;

class NearbyTaskCallback implements SearchListener {

    final NearbyDeparturesFragment fragment;

    NearbyTaskCallback(NearbyDeparturesFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSearchError(SearchRequest request, SearchFailure failure, Location2 location) {
        // A cancelled validation ends without any message.
        if(failure != SearchFailure.CANCELED) {
            Toast.makeText(fragment.app.getContext(),
                    ErrorMessages.getValidatorErrorText(fragment.app.getContext(), failure),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSearchFinished(SearchRequest params) {
        // The finished request is expected to be a DestinationSearchParams, like the one
        // loadDepartures builds.
        StationTableTabScreen screen = new StationTableTabScreen(fragment.app, fragment.app.getTalnolorApp().getScreenManager(true),
                (DestinationSearchParams) params);
        screen.setupToolbar();
        fragment.app.getTalnolorApp().pushScreen(screen, fragment.app.getTalnolorApp().getScreenManager(true),
                7);
    }
}
