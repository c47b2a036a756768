package de.talnolor.ui.takemethere.viewmodel;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Location2;
import de.talnolor.location.LocationFetchTask;
import de.talnolor.search.callback.RequestCallback;

/**
 * Receives the location picked for a contact address.
 * Locations of type 98 are fetched again before they are applied.
 *
 * @see ContactPickResultListener
 */
class LocationLookupCallback implements RequestCallback {

    final MapTakeMeThereItemEditModel model;

    LocationLookupCallback(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onResult(final Location2 location, final int requestId) {
        // For type 98 the location is fetched again, with this callback and the same request id.
        // Other types are posted to the main thread.
        if (location.getTypeIndex() == 98) {
            new LocationFetchTask(model.host, model.screen, location.getName(), this, requestId).startLocating();
        } else {
            //post to main thread
            new Handler(Looper.getMainLooper()).post(new LocationLookupRunnable(this, location));
        }
    }
}
