/*
 * Click listener that forwards every click to the fragment's openLocationDialog with -1 as
 * argument, whatever view was clicked.
 */
package de.talnolor.ui.screens;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final JourneyDetailsFragment screen;

    CancelClickListener(JourneyDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openLocationDialog(-1);
    }

}
