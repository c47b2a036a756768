/*
 * Click handler that rebuilds the planner's request from four of its values and then refreshes the
 * input texts to match.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.request2.JourneyRequest;

/**
 * Keeps only start, target, time and departure flag in a new request.
 */
class ResetInputClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    ResetInputClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        // Replaces the request object instead of editing it, so code still holding the old request
        // keeps its old values.
        planner.request = new JourneyRequest(
                planner.request.getStartLocation(),
                planner.request.getTarget(),
                planner.request.getDateTime(),
                planner.request.isDeparture());

        // Needed after the swap, because the inputs still show text taken from the previous
        // request.
        planner.updateInputTexts();
    }
}
