/*
 * Switches the planner between two actions as a view toggles: gaining focus opens the connection
 * list, and losing it starts a connection request.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.ui.view.ViewToggleListener;

class ViewFocusListener implements ViewToggleListener {
    final ConnectionRequestScreen planner;

    ViewFocusListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onViewToggled(View v, boolean focused) {
        if (focused) {
            planner.openConnectionList();
        } else {
            planner.startConnectionRequest();
        }

    }
}
