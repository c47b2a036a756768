/*
 * Writes the request's start into the start input and marks the start row selected when the
 * suggestion helper is in start mode 100.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class StartFieldUpdater implements Runnable {

    final ConnectionRequestScreen planner;

    StartFieldUpdater(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void run() {

        // An on-train journey takes priority over a start location. Otherwise the location name is
        // shown, or the field is cleared when there is no start.
        if (planner.request.getOnTrainJourney() != null) {

            planner.startInput.setText(planner.request.getOnTrainJourney());
        } else if (planner.request.getStartLocation() == null) {
            planner.startInput.setText(null);
        } else {
            planner.startInput.setText(planner.request.getStartLocation().getName());
        }

        // update selection state
        planner.rootView.findViewById(R.id.layout_start).setSelected(planner.suggestionHelper.getMode() == 100);
    }
}
