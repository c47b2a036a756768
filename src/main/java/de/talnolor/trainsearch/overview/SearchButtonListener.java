/*
 * Starts a train search when the search button is toggled, handing the toggle's flag to the
 * request screen's search unchanged.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

import de.talnolor.ui.view.ViewToggleListener;

class SearchButtonListener implements ViewToggleListener {
    final TrainSearchRequestScreen screen;

    SearchButtonListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onViewToggled(View view, boolean offline) {
        screen.search(offline);
    }
}
