/*
 * On click, toggles the location's saved favorite state and shows the new state in the headline,
 * if there is one.
 */
package de.talnolor.ui.location.screen;

import android.view.View;

import de.talnolor.data.favorite.FavoriteManager;

class FavoriteClickListener implements View.OnClickListener {
    final StationInfoFragment fragment;

    FavoriteClickListener(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean favorite = FavoriteManager.isSavedFavorite(this.fragment.location);

        // The stored value and the headline both get the negation of the value just read, so a
        // saved true becomes false.
        FavoriteManager.setSavedFavorite(this.fragment.location, !favorite);
        if (this.fragment.headline != null) {
            this.fragment.headline.setFavorite(!favorite);
        }
    }
}
