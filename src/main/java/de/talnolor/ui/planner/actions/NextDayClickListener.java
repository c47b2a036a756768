/*
 * Click handler that moves the overview's current loader forward through scrollForward.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen screen;

    NextDayClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.currentLoader.scrollForward();
    }
}
