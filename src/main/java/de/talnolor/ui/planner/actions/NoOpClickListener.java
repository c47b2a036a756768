/*
 * Click listener for the details screen whose onClick does nothing, so a click on its view has no
 * effect.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    NoOpClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
    }
}
