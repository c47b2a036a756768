/*
 * Shows a short toast saying the station list failed to load and ends the loading state; the
 * search callback's error path posts it to the main thread.
 */
package de.talnolor.maps.screen;

import android.widget.Toast;

import de.talnolor.android.R;

class LoadFailureNotifier implements Runnable {

    final SearchCallback callback;

    LoadFailureNotifier(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String text = callback.fragment.app.getContext().getString(R.string.haf_map_list_load_fail);
        // The previous toast is cancelled so only the newest message is shown. The new one is
        // stored back in the fragment so that the next load can cancel it too.
        if (callback.fragment.toast != null) {
            callback.fragment.toast.cancel();
        }
        callback.fragment.toast = Toast.makeText(callback.fragment.app.getContext(),
                text,
                Toast.LENGTH_SHORT
        );
        callback.fragment.toast.show();
        // Restores the list and hides the progress bar, since no results will arrive for this
        // load.
        callback.fragment.setLoading(false);
    }
}
