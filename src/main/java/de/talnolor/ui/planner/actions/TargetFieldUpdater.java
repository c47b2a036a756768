/*
 * Writes the target's name into the target input, or clears the input when no target is set, and
 * marks the target row selected when the suggestion helper is in mode 200.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class TargetFieldUpdater implements Runnable {

    final ConnectionRequestScreen planner;

    TargetFieldUpdater(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void run() {
        if (planner.request.getTarget() == null) {
            planner.targetInput.setText(null);
        } else {
            planner.targetInput.setText(planner.request.getTarget().getName());
        }

        // update selection state
        planner.rootView.findViewById(R.id.layout_target).setSelected(planner.suggestionHelper.getMode() == 200);
    }
}
