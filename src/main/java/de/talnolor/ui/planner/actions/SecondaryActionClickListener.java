/*
 * Click handler that closes the overview's offline search through dismissOfflineSearch.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen screen;

    SecondaryActionClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.dismissOfflineSearch();
    }
}
