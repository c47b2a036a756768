/*
 * Receives the outcome of the validation started by startSearch. Known failure types each show one
 * error message. Any other failure type shows nothing. On success the station board opens and the
 * station is recorded as a favorite.
 */
package de.talnolor.ui.stationtable.screens;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.SearchListener;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationSearchParams;

class RequestResultListener implements SearchListener {

    final StationTableRequestScreen chooser;

    RequestResultListener(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onSearchError(SearchRequest request, SearchFailure errorType, Location2 ambiguousTarget) {
        // Each failure type is checked separately and maps to its own string resource.
        if (errorType == SearchFailure.SEARCH_MODE_INCOMPATIBLE) {
            chooser.talnolorContext.getNavigator().showMessage(chooser.talnolorContext.getContext().getString(R.string.haf_error_device_offline), true);
        }
        if (errorType == SearchFailure.INPUT_INCOMPLETE) {
            chooser.talnolorContext.getNavigator().showMessage(chooser.talnolorContext.getContext().getString(R.string.haf_incomplete_input), true);
        }
        if (errorType == SearchFailure.INPUT_EQUIVALENT) {
            chooser.talnolorContext.getNavigator().showMessage(chooser.talnolorContext.getContext().getString(R.string.haf_equivalent_station_table_input), true);
        }
        if (errorType == SearchFailure.LOCATION_UNKNOWN) {
            chooser.talnolorContext.getNavigator().showMessage(chooser.talnolorContext.getContext().getString(R.string.haf_error_validator_location_unknown), true);
        }
    }

    @Override
    public void onSearchFinished(SearchRequest request) {

        // The request is cast to DestinationSearchParams, so this listener must only be used with
        // requests of that type. The board screen is built from the validated request.
        StationTableScreen screen = StationTableScreen.createView(chooser.talnolorContext, chooser, (DestinationSearchParams) request);
        screen.setupToolbar();

        chooser.talnolorContext.getNavigator().showTaggedScreen(screen, chooser, "departure", 7);

        // The favorite is taken from the screen's current searchOptions field, not from the
        // validated request.
        FavoriteManager.addStationFavorite(chooser.searchOptions);
    }
}
