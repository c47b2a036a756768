/*
 * Click handler that logs a tracking event, opens the options through the planner and then
 * refreshes the planner's input texts, in that order.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class OptionsClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    OptionsClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }


    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("journey-planner-options");
        planner.openOptions();
        planner.updateInputTexts();
    }
}
