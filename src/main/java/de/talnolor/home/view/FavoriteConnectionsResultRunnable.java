package de.talnolor.home.view;

import de.talnolor.location.GpsPosition;

/**
 * Runnable to update a HomeModuleFavoriteConnectionsView on the ui-thread after calculation was done on a background thread
 */
class FavoriteConnectionsResultRunnable implements Runnable {

    /**
     * Status and position are fixed at lookup time; the updater reads them on the UI thread.
     */
    final HomeModuleFavoriteConnectionsView favoritesView;
    final FetchStatus status;
    final GpsPosition result;

    FavoriteConnectionsResultRunnable(HomeModuleFavoriteConnectionsView favoritesView, FetchStatus status, GpsPosition result) {
        this.favoritesView = favoritesView;
        this.status = status;
        this.result = result;
    }

    /**
     * Hands the result handling over to the ui-thread
     */
    @Override
    public void run() {
        // May be called from a background thread, so the update is moved to the UI thread.
        favoritesView.appManager.getTalnolorApp().runOnUiThread(new FavoriteConnectionsResultUpdater(this));
    }
}
