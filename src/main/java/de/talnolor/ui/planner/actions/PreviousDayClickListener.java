/*
 * Click handler that moves the overview's current loader backward through scrollBackward.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class PreviousDayClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen screen;

    PreviousDayClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.currentLoader.scrollBackward();
    }
}
