/*
 * Receives the outcome of a journey search started from the planner screen. On failure, it hides
 * progress, maps four known failure kinds to messages and clears the pending request. On success,
 * it opens a connection overview for the finished request. Both paths end with
 * planner.connectionRequest set to null; RequestActionMenu reads that field to decide whether its
 * placeholder command cancels a search.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.SearchListener;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;

class JourneySearchListener implements SearchListener {
    final ConnectionRequestScreen planner;

    JourneySearchListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onSearchError(SearchRequest request,
                              SearchFailure errorType,
                              Location2 line) {
        // Progress is hidden first, so the indicator stops even for failure kinds that show no
        // message.
        planner.setProgressVisible(false);

        // The four checks are independent ifs. Any other failure kind shows no message but still
        // resets connectionRequest below.
        if (errorType == SearchFailure.SEARCH_MODE_INCOMPATIBLE) {
            planner.talnolorContext.getController().showMessage(planner.talnolorContext.getActivity().getString(R.string.haf_error_device_offline), true);
        }

        if (errorType == SearchFailure.INPUT_INCOMPLETE) {
            planner.talnolorContext.getController().showMessage(planner.talnolorContext.getActivity().getString(R.string.haf_incomplete_input), true);
        }

        if (errorType == SearchFailure.INPUT_EQUIVALENT) {
            planner.talnolorContext.getController().showMessage(planner.talnolorContext.getActivity().getString(R.string.haf_equivalent_input), true);
        }

        if (errorType == SearchFailure.LOCATION_UNKNOWN) {
            planner.talnolorContext.getController().showMessage(planner.talnolorContext.getActivity().getString(R.string.haf_error_validator_location_unknown), true);
        }
        // Clearing the handle means a later placeholder command no longer calls cancelRequest.
        planner.connectionRequest = null;
    }

    @Override
    public void onSearchFinished(SearchRequest req) {
        // A new overview screen is created for every finished search, with the planner as its
        // parent.
        ConnectionOverviewScreen conScr = new ConnectionOverviewScreen(planner.talnolorContext, planner);
        // The cast requires every request reported here to be a JourneyRequest; any other
        // SearchRequest throws ClassCastException.
        planner.setRequest((JourneyRequest) req);
        planner.talnolorContext.getController().showScreen(conScr, planner, 7);
        // Called after showScreen, so the overview is already on display when it receives the
        // request.
        conScr.setRequest((JourneyRequest) req);
        planner.setProgressVisible(false);
        planner.connectionRequest = null;
    }
}
