/*
 * Opens the map part of the details fragment when the view is clicked, passing true to
 * showMapFragment.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final ConnectionDetailsFragment screen;

    ExpandClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.showMapFragment(true);
    }

}
