package de.talnolor.ui.planner.actions;

import android.view.View;

/**
 * The navigate button: starts navigating the connection and opens the navigation map.
 */
class NavigateClickListener implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    NavigateClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startNavigation(true);
    }
}
