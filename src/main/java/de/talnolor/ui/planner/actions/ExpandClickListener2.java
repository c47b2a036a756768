package de.talnolor.ui.planner.actions;

import android.view.View;

/**
 * The navigate button: starts navigating the connection and opens the navigation map.
 */
class ExpandClickListener2 implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    ExpandClickListener2(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startNavigation(true);
    }
}
