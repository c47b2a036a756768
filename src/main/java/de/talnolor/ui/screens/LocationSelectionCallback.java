/*
 * Feeds locations from the follow-up pickers back into the search screen's handleSelection. The
 * request mode is ignored, and null results are dropped, so nothing is passed on when a picker
 * returns no location.
 */
package de.talnolor.ui.screens;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class LocationSelectionCallback implements RequestCallback {
    final LocationSearchScreen screen;

    LocationSelectionCallback(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Location2 location, int requestmode) {
        if (location != null) {
            this.screen.handleSelection(location);
        }
    }
}
