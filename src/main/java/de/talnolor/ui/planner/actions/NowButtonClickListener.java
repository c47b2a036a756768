/*
 * Click handler for the now button: it logs a tracking event, clears the chosen date and time, and
 * refreshes the options state.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.tracking.TrackingManager;

class NowButtonClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    NowButtonClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }


    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("journey-planner-now-button");
        // Null clears any set time, the same reset the complete clear-input command applies.
        planner.requestHandler.setDateTime(null);
        // The key defaults to true, so departure mode is switched on unless the config sets it to
        // false.
        if (AppConfig.getInstance().getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            planner.requestHandlerImpl.setDeparture(true);
        }
        planner.updateOptionsState();
    }
}
