/*
 * Runs the nearby search off the UI thread, on the new Thread started by
 * NearbyLocationsScreen.startNearbySearch. It builds request options around the screen's current
 * location, loads results synchronously through JourneyLoader with the given callback, and hands
 * non-null results to the UI thread for display.
 */
package de.talnolor.ui.screens;

import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;

import java.util.Vector;

class NearbyLoaderRunnable implements Runnable {
    private final RequestCallback callback;
    final NearbyLocationsScreen screen;
    private Vector<Location2> results;

    NearbyLoaderRunnable(NearbyLocationsScreen screen, RequestCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The loading state is set here and cleared at the end, each through a post to the UI
        // thread; the loader call in between blocks this thread.
        screen.setLoading(true);

        RequestOptions options = new RequestOptions();
        options.setOrigin(screen.location);
        options.setFlags(2);
        options.setVia(screen.location.getCoordinates());
        options.setMaxResults(-1);
        options.setDirectOnly(false);

        results = JourneyLoader.loadJourneys(screen.talnolorContext.getContext(), RequesterFactory.create(screen.getContext()), callback, options);

        // With null results neither onStarted nor the display runnable runs; only the loading
        // state is cleared.
        if (results != null) {
            callback.onStarted();

            // The items are set on the UI thread, where the list reads them.
            screen.postToUi(new ShowLocationsRunnable(screen, results));
        }

        screen.setLoading(false);
    }
}
