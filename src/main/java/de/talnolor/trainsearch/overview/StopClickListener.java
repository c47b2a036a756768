/*
 * Opens a location search for picking the stop, titled with the short stop hint and prefilled with
 * the current stop name when there is one. The picked location returns through
 * StopSelectedCallback.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.utils.AppUtils;

class StopClickListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    StopClickListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        LocationSearchScreen searchScreen = new LocationSearchScreen(screen.talnolorContext, screen, new StopSelectedCallback(screen), 0);
        searchScreen.setTitle(screen.getContext().getString(R.string.haf_trainsearch_hint_stop_short));
        if (screen.request.getStop() != null) {
            searchScreen.setText(screen.request.getStop().getName(), true);
        }
        // With AppUtils.testEnabled the search screen is shown plainly; otherwise it is shown for
        // a result with request code 7.
        if (AppUtils.testEnabled) {
            screen.talnolorContext.getNavigator().showScreen(searchScreen);
        } else {
            screen.talnolorContext.getNavigator().showScreenForResult(searchScreen, screen, 7);
        }
    }
}
