/*
 * Passes a location that resolves later back to NavigationHandler, which opens the nearby journeys
 * screen for it.
 */
package de.talnolor.app.menu;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class JourneyResultCallback implements RequestCallback {
    final NavigationHandler navigationHandler;

    JourneyResultCallback(NavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
    }

    /**
     * The result code is ignored, and every callback opens the screen.
     */
    @Override
    public void onResult(Location2 location, int code) {
        this.navigationHandler.showJourneyResult(location);
    }
}
