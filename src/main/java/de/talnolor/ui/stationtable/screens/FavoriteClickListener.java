/*
 * Toggles the favorite state of the screen's station request when the favorite button is clicked,
 * then reports the change with a toast and updates the headline icon.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.ui.location.view.LocationHeadlineView;

/**
 * Listener to the favorite button.
 */
class FavoriteClickListener implements View.OnClickListener {
    final StationTableTabScreen screen;
    final LocationHeadlineView headline;

    FavoriteClickListener(StationTableTabScreen screen, LocationHeadlineView headline) {
        this.screen = screen;
        this.headline = headline;
    }

    @Override
    public void onClick(View view) {
        // The state is read once before toggling, and the toast and headline both derive from that
        // old value: if the station was a favorite, the "removed" message is shown and the
        // headline is set to not favorite.
        boolean isFavorite = FavoriteManager.isStationFavorite(screen.request);
        FavoriteManager.setStationFavorite(screen.request, !isFavorite);

        String message = isFavorite ?
                screen.talnolorContext.getContext().getString(R.string.haf_toast_favorite_removed) :
                screen.talnolorContext.getContext().getString(R.string.haf_toast_favorite_added);
        screen.talnolorContext.getNavigator().showToast(message, false);

        headline.setFavorite(!isFavorite);
    }
}
