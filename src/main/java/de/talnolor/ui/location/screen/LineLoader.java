/*
 * Loads the location's detailed journeys on a worker thread and shows the products adapter's
 * progress state during the load. It posts a ContentRefresher to the UI thread only when the load
 * reports success.
 */
package de.talnolor.ui.location.screen;

import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequestDepth;
import de.talnolor.net.RequesterFactory;

class LineLoader implements Runnable {
    final StationInfoFragment fragment;

    LineLoader(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.productsAdapter != null) {
            this.fragment.productsAdapter.setProgressMode(true);
        }

        boolean loaded = JourneyLoader.loadJourney(this.fragment.getContext(), this.fragment.location, RequestDepth.DETAIL, RequesterFactory.create(this.fragment.getContext()), new LineLoadCallback(this));

        // Progress mode is switched off whether or not the load succeeded.
        if (this.fragment.productsAdapter != null) {
            this.fragment.productsAdapter.setProgressMode(false);
        }

        if (loaded) {
            this.fragment.postToUi(new ContentRefresher(this.fragment));
        }
    }
}
