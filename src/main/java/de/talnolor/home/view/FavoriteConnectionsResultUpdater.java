/*
 * Runs on the UI thread, posted there by FavoriteConnectionsResultRunnable, and turns a position
 * lookup result into the favorites view's state. On success it shows nearby stops; otherwise it
 * shows a text chosen by the status.
 */
package de.talnolor.home.view;

import android.content.res.Resources;

import de.talnolor.android.R;

/**
 * Runnable to update HomeModuleFavoriteConnectionsView regarding its caption text and error messages
 */
class FavoriteConnectionsResultUpdater implements Runnable {

    final FavoriteConnectionsResultRunnable runnable;

    FavoriteConnectionsResultUpdater(FavoriteConnectionsResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.status == FetchStatus.FOUND) {
            // loadNearbyStops reports whether anything was loaded. True shows the result with an
            // empty message; false shows the no-favorite-connections string.
            if (runnable.favoritesView.adapter.loadNearbyStops(runnable.result)) {
                runnable.favoritesView
                        .showResult(true, "");

            } else {
                Resources r = runnable.favoritesView.appManager.getContext().getResources();
                runnable.favoritesView
                        .showResult(false, r.getString(R.string.haf_favorite_connections_no));
            }
        } else {
            Resources r = runnable.favoritesView.appManager.getContext().getResources();
            String msg;
            // TIMEOUT gets the position-not-found text, and every other status that is not FOUND
            // gets the GPS-off hint.
            if (runnable.status == FetchStatus.TIMEOUT) {
                msg = r.getString(R.string.haf_gps_not_found);
            } else { // ERROR
                msg = r.getString(R.string.haf_gps_off_hint);
            }
            runnable.favoritesView.showResult(false, msg);
        }
    }
}
