/*
 * Sets the current-position button icon to match the location permission state, using inverse
 * drawables in compact style; it does nothing when the layout has no such button.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class CurrentPositionIconRunnable implements Runnable {

    final ConnectionRequestScreen screen;

    CurrentPositionIconRunnable(ConnectionRequestScreen owner) {
        this.screen = owner;
    }

    @Override
    public void run() {
        if (screen.currentPositionButton != null) {
            // For example, permission granted with compactStyle false gives haf_request_currpos,
            // and permission missing with compactStyle true gives haf_ic_currpos_off_inv.
            screen.currentPositionButton.setImageResource(screen.locationHolder.isGranted() ? (screen.compactStyle ? R.drawable.haf_ic_currpos_inv : R.drawable.haf_request_currpos)
                    : (screen.compactStyle ? R.drawable.haf_ic_currpos_off_inv : R.drawable.haf_request_currpos_off));
        }
    }

}
