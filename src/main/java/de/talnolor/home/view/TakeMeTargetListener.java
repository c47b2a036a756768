/*
 * Starts a search towards the selected location on the take-me view. The clicked view and the name
 * passed with the selection are not used.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.ui.takemethere.view.TakeMeThereSelectionListener;

/**
 * A selection listener handling chosen targets in HomeModuleTakeMeView
 */
class TakeMeTargetListener implements TakeMeThereSelectionListener {

    final HomeModuleTakeMeView takeMeView;

    TakeMeTargetListener(HomeModuleTakeMeView takeMeView) {
        this.takeMeView = takeMeView;
    }

    @Override
    public void onItemSelected(View view, Location2 loc, String name) {
        takeMeView.searchTo(loc);
    }
}
