/*
 * Posted from onStarted; on the UI thread it sets the empty view to the no-locations-nearby text
 * unless a result or error message was already shown for this search.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.R;

class NoLocationsRunnable implements Runnable {
    final NearbySearchListener listener;

    NoLocationsRunnable(NearbySearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.found) {
            listener.screen.emptyView.setText(listener.screen.getContext().getString(R.string.haf_no_locations_nearby));
        }
    }
}
