/*
 * Locks or unlocks the planner's menu and input widgets in one pass. The flag reads inverted for
 * the widgets: true turns every present control off, and false turns them back on.
 */
package de.talnolor.ui.planner.actions;

class EnableStateUpdater implements Runnable {

    final ConnectionRequestScreen planner;
    /**
     * True means locked: each widget below receives the negated value.
     */
    final boolean enabled;

    EnableStateUpdater(ConnectionRequestScreen planner, boolean enabled) {
        this.planner = planner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // The menu receives the flag unchanged, so any inversion there happens inside
        // setMenuEnabled.
        planner.screenListener.setMenuEnabled(enabled);
        // Each widget is null-checked separately. A null one is skipped, and the rest are still
        // updated.
        if (planner.searchButton != null) {
            planner.searchButton.setEnabled(!enabled);
        }
        if (planner.nowButton != null) {
            planner.nowButton.setEnabled(!enabled);
        }
        if (planner.optionsTextButton != null) {
            planner.optionsTextButton.setEnabled(!enabled);
        }
        if (planner.optionsToggleButton != null) {
            planner.optionsToggleButton.setEnabled(!enabled);
        }
        if (planner.requestHandler != null) {
            planner.requestHandler.setEnabled(!enabled);
        }
        if (planner.requestHandlerImpl != null) {
            planner.requestHandlerImpl.setEnabled(!enabled);
        }
        if (planner.currentPositionButton != null) {
            planner.currentPositionButton.setEnabled(!enabled);
        }
        if (planner.switchDirectionButton != null) {
            planner.switchDirectionButton.setEnabled(!enabled);
        }
        if (planner.deleteStartButton != null) {
            planner.deleteStartButton.setEnabled(!enabled);
        }
        if (planner.startInput != null) {
            planner.startInput.setEnabled(!enabled);
        }
        if (planner.targetInput != null) {
            // Equivalent to !enabled, written as a conditional.
            planner.targetInput.setEnabled(enabled ? false : true);
        }
    }

}
