/*
 * Shows the connection info of the details fragment whenever the view is clicked.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    ToggleClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.showConnectionInfo();
    }
}
