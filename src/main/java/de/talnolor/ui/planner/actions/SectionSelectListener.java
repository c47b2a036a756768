/*
 * Forwards a selected section to the details fragment, which shows the map for it through
 * showMapFor.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.SectionDetail;
import de.talnolor.ui.adapter.ItemSelectionListener;

class SectionSelectListener implements ItemSelectionListener {

    final ConnectionDetailsFragment screen;

    SectionSelectListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(SectionDetail model) {
        screen.showMapFor(model);
    }
}
