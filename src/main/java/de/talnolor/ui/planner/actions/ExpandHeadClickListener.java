/*
 * Click handler that asks the details screen to expand its head by calling expandHead with true.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class ExpandHeadClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    ExpandHeadClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.expandHead(true);
    }
}
