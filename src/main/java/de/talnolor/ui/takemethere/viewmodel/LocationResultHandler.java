package de.talnolor.ui.takemethere.viewmodel;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

/**
 * Handles a fetched location and reroutes execution from the calling thread to the main thread.
 *
 * @see LocationPostRunnable
 */
class LocationResultHandler implements RequestCallback {

    final MapTakeMeThereItemEditModel model;

    LocationResultHandler(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onResult(final Location2 location, final int requestId) {
        // A null location is ignored. Otherwise setLocation runs later on the main looper, not on
        // the calling thread.
        if (location != null) {
            //post to main thread
            new Handler(Looper.getMainLooper()).post(new LocationPostRunnable(this, location));
        }
    }
}
