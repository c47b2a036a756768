/*
 * Handles the current-position button. After logging a tracking event, it sets the device position
 * as start if location permission is granted; otherwise it only shows the permission snackbar.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.SearchTimeHelper;

class CurrentPositionClickListener implements View.OnClickListener {


    final ConnectionRequestScreen planner;

    CurrentPositionClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("journey-planner-current-position");
        if (planner.locationHolder.isGranted()) {
            Location2 currentPositionLoc = LocationUtils.createCurrentPositionLocation(planner.talnolorContext.getActivity());
            // Mode 100 is the start slot, the same code ClearStartClickListener and
            // StartFieldUpdater use.
            planner.suggestionHelper.update(currentPositionLoc, 100);
            // Runs the current request time through SearchTimeHelper.adjustSearchTime and stores
            // the result, so the time is re-evaluated whenever the start changes.
            planner.requestHandler.setDateTime(SearchTimeHelper.adjustSearchTime(planner.requestHandler.getDateTime()));
            HeadingSourceFactory.getLocationService(planner.talnolorContext.getActivity()).start();
            // Refreshes the target field last, after the start and time have been updated.
            planner.updateTargetField();
        } else {
            planner.showLocationPermissionSnackbar();
        }
    }
}
