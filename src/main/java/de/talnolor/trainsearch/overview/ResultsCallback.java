/*
 * Receives search events and forwards them to the overview screen, whose methods post all view
 * changes to the UI thread. Errors and network failures become the placeholder row's message;
 * finish and cancel end the progress display.
 */
package de.talnolor.trainsearch.overview;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.SearchListener;
import de.talnolor.utils.ErrorMessages;

import java.util.List;

class ResultsCallback implements SearchListener {
    final TrainSearchOverviewScreen screen;

    ResultsCallback(TrainSearchOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSearchError(ServiceResult serviceResult) {
        screen.showMessage(ErrorMessages.getFullErrorText(screen.getContext(), serviceResult));
    }

    @Override
    public void onRequestFailed(NetworkException e) {
        screen.showMessage(screen.getContext().getResources().getString(R.string.haf_error_unknown));
    }

    @Override
    public void onRawData(byte[] data) {
    }

    @Override
    public void onSearchFinished() {
        screen.setProgress(false);
        // Relies on onResults having stored the list first; with exactly one journey its details
        // open at once.
        if (screen.journeys.size() == 1) {
            screen.postToUi(new OpenFirstResultTask(this));
        }
    }

    @Override
    public void onSearchCancelled() {
        screen.setProgress(false);
    }

    @Override
    public void onResults(List<Journey> journeys) {
        screen.journeys = journeys;
        // getRequest posts a RefreshResultsTask that copies this list into the adapter.
        screen.getRequest();
    }
}
