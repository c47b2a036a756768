/*
 * Handles the clear-stop button: removes the stop from the request screen's search request, then
 * refreshes the screen so the stop field empties.
 */
package de.talnolor.trainsearch.overview;

import android.view.View;

import de.talnolor.data.Location2;

class ClearStopListener implements View.OnClickListener {
    final TrainSearchRequestScreen screen;

    ClearStopListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.request.setStop((Location2) null);
        screen.updateViews();
    }
}
