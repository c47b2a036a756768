/*
 * Copies the location's saved favorite state into the headline; StationInfoFragment posts it to
 * the UI thread, and it does nothing when there is no headline.
 */
package de.talnolor.ui.location.screen;

import de.talnolor.data.favorite.FavoriteManager;

class FavoriteLoader implements Runnable {
    final StationInfoFragment fragment;

    FavoriteLoader(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.headline != null) {
            this.fragment.headline.setFavorite(FavoriteManager.isSavedFavorite(this.fragment.location));
        }
    }
}
