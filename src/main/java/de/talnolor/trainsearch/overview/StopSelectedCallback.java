/*
 * Takes the location picked in the location search as the request's stop, shows the request screen
 * again under request code 9 and refreshes its views; requestCode is unused.
 */
package de.talnolor.trainsearch.overview;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class StopSelectedCallback implements RequestCallback {
    final TrainSearchRequestScreen screen;

    StopSelectedCallback(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Location2 location, int requestCode) {
        screen.request.setStop(location);
        screen.talnolorContext.getNavigator().showScreenForResult(screen, null, 9);
        screen.updateViews();
    }
}
