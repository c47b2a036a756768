/*
 * Listener for the search button's toggle. Turning it on opens the station board for the current
 * location without validation; turning it off starts the validated search.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.ui.view.ViewToggleListener;

class StationFocusListener implements ViewToggleListener {

    final StationTableRequestScreen chooser;

    StationFocusListener(StationTableRequestScreen chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onViewToggled(View view, boolean isOn) {
        if (isOn) {
            chooser.startNearbyRequest();
        }
        else {
            chooser.startSearch();
        }
    }
}
