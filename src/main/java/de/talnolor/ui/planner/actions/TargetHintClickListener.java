/*
 * Opens a location search for the target field in suggestion mode 200, filled in with the current
 * target name, and then sets resultsFinished on the planner.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.screens.LocationSearchScreen;

class TargetHintClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    TargetHintClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {

        // During an on-train journey, the search is limited to type 1; otherwise null is passed as
        // the type filter.
        int types[] = planner.request.getOnTrainJourney() != null ? new int[]{1} : null;

        LocationSearchScreen scr = new LocationSearchScreen(planner.talnolorContext, planner, planner.suggestionHelper, 200)
                .setTypes(types)
                .setSubmitOnEnter(true)
                .setHintResource(R.string.haf_hint_target);

        // With no target set, the search opens with empty text.
        if (planner.request.getTarget() != null) {
            scr.setText(planner.request.getTarget().getName(), true);
        }

        // set hint text
        scr.setHint(planner.getContext().getString(R.string.haf_hint_target));

        // execute
        planner.talnolorContext.getController().showScreen(scr, planner, 7);
        // Set right after the screen is shown, before any target is chosen.
        planner.resultsFinished = true;
    }
}
