/*
 * Toggles whether the page's location is a saved favorite. The star is then set from the state
 * read before the toggle, inverted, without reading the store again.
 */
package de.talnolor.home.screen;

import android.view.View;

import de.talnolor.data.favorite.FavoriteManager;

class NearbyFavoriteClickListener implements View.OnClickListener {

    final NearbyDeparturesFragment fragment;

    NearbyFavoriteClickListener(NearbyDeparturesFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View view) {
        boolean favorite = FavoriteManager.isSavedFavorite(fragment.location);
        FavoriteManager.setSavedFavorite(fragment.location, !favorite);
        if(fragment.headlineView != null) {
            fragment.headlineView.setFavorite(!favorite);
        }
    }
}
