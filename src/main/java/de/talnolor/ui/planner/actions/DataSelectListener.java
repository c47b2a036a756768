/*
 * Reacts to a product group toggle by reloading the overview screen's connections for the given
 * Ticket through loadConnectionsWithFeedback.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.Ticket;
import de.talnolor.ui.view.GroupToggleItem;

class DataSelectListener implements GroupToggleItem {
    final ConnectionOverviewScreen screen;

    DataSelectListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onToggle(Ticket productgroup) {
        this.screen.loadConnectionsWithFeedback(productgroup);
    }
}
