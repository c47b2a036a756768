/*
 * Passes a favorite button click to the row's toggleFavorite, handing over the row's own favorite
 * button rather than the clicked view.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class FavoriteButtonListener implements View.OnClickListener {

    final HistoryItemView view;

    FavoriteButtonListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleFavorite(view.favoriteButton);
    }
}
