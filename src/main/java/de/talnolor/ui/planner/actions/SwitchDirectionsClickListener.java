/*
 * Reverses the planned journey when the switch button is pressed. Start and target are swapped,
 * the via list is reversed in place, and the search time is adjusted again. The three steps run in
 * that order, and each refreshes its own views.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.SearchTimeHelper;

class SwitchDirectionsClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    SwitchDirectionsClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }


    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("journey-planner-switch-directions");
        swapEndpoints();
        reverseVias();
        refreshOrigin();
    }

    private void swapEndpoints() {
        // The old start is held in a local so it survives being overwritten by the target.
        Location2 helper = planner.request.getStartLocation();
        planner.request.setStartLocation(planner.request.getTarget());
        planner.request.setTarget(helper);

        planner.updateTargetField();
        planner.updateOptionsView();
    }

    private void reverseVias() {
        // With fewer than two vias there is nothing to reorder, so the loop and the text refresh
        // are skipped.
        if (planner.request.getViaCount() >= 2) {
            int left = 0;
            int right = planner.request.getViaCount() - 1;
            // Two-pointer swap: for vias A,B,C, indices 0 and 2 swap to give C,B,A and the loop
            // stops when both reach 1; with four vias, pairs 0/3 and 1/2 swap.
            while (left < right) {
                Location2 helper = planner.request.getViaLocation(left);
                planner.request.setViaLocation(left, planner.request.getViaLocation(right));
                planner.request.setViaLocation(right, helper);
                left++;
                right--;
            }
            planner.updateInputTexts();
        }

    }

    private void refreshOrigin() {
        // Applies the same time adjustment the current-position button uses after changing the
        // start.
        planner.requestHandler.setDateTime(SearchTimeHelper.adjustSearchTime(planner.requestHandler.getDateTime()));
    }
}
