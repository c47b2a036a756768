/*
 * Flips the favorite state of the fragment's current station request when the headline's favorite
 * control is clicked. It then confirms the change with an added or removed message and updates the
 * headline to the new state.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteClickListener implements View.OnClickListener {
    final StationTableFragment owner;

    FavoriteClickListener(StationTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The stored state is read fresh on each click rather than from the headline, so the flip
        // follows FavoriteManager.
        boolean isFavorite = FavoriteManager
                .isStationFavorite(owner.requestParams);

        isFavorite = !isFavorite;
        FavoriteManager.setStationFavorite(
                owner.requestParams, isFavorite);

        String msg;
        if (!isFavorite) {
            msg = owner.getContext().getString(
                    R.string.haf_toast_favorite_removed);
        } else {
            msg = owner.getContext()
                    .getString(
                            R.string.haf_toast_favorite_added);
        }

        owner.talnolorContext.getTalnolorApp().showMessage(msg, false);
        owner.headlineView.setFavorite(isFavorite);
    }
}
