/*
 * Click handler that starts the overview screen's P2w download through startP2wDownload.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen screen;

    PrimaryActionClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.startP2wDownload();
    }
}
