/*
 * Receives the loader's outcome for the list fragment. Results are sorted by distance on the
 * calling thread, then the adapter update is posted to the main looper. Errors post a failure
 * toast instead, and an interruption does nothing.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.maps.MapItem;
import de.talnolor.maps.overlay2.LoadCallback;

import java.util.Collections;
import java.util.Vector;

class SearchCallback implements LoadCallback {

    final MapListFragment fragment;

    SearchCallback(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Vector<MapItem> result) {
        if (result != null) {
            // Sorting happens before the post, so the main thread only swaps in an already ordered
            // vector; a null result skips the sort and is still posted.
            Collections.sort(result, fragment.comparators.get("DISTANCE"));
        }

        Handler main = new Handler(Looper.getMainLooper());
        main.post(new ResultsUpdater(this, result));
    }

    @Override
    public void onError() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new LoadFailureNotifier(this));
    }

    @Override
    public void onInterrupted() {

    }
}
