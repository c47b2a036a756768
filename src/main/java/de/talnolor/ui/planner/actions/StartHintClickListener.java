/*
 * Opens a location search for the start field in suggestion mode 100, filled in with the current
 * start name, and sets a flag on the planner once the search is open.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.screens.LocationSearchScreen;

class StartHintClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    StartHintClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {

        // setLocalResults follows REQUEST_START_CURRENT_POS (default true) and setStationResults
        // follows REQUEST_START_CURRENT_TRIP (default false); pressing Enter submits the entry.
        LocationSearchScreen scr = new LocationSearchScreen(planner.talnolorContext, planner, planner.suggestionHelper, 100)
                .setLocalResults(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true))
                .setStationResults(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_TRIP", false))
                .setSubmitOnEnter(true)
                .setHintResource(R.string.haf_hint_start);

        // With no start location, the search opens with empty text.
        if (planner.request.getStartLocation() != null) {
            scr.setText(planner.request.getStartLocation().getName(), true);
        }

        // set hint text
        scr.setHint(planner.getContext().getString(R.string.haf_hint_start));

        // execute
        planner.talnolorContext.getController().showScreen(scr, planner, 7);
        // Set right after the screen is shown, before any start is chosen.
        planner.searchFinished = true;
    }
}
