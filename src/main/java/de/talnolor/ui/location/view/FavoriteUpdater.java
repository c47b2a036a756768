/*
 * Sets the favourite button's icon and accessibility description from the view's favourite flag,
 * or hides the button when favourites are not shown.
 */
package de.talnolor.ui.location.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.R;

class FavoriteUpdater implements Runnable {
    final LocationHeadlineView view;

    FavoriteUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.favoriteButton != null) {
            if (view.showFavorite) {
                // A favourite gets the haf_ic_fav_active drawable, anything else haf_ic_fav.
                Drawable icon = view.favorite ? ContextCompat.getDrawable(
                        view.getContext(), R.drawable.haf_ic_fav_active)
                        : ContextCompat.getDrawable(view.getContext(),
                                R.drawable.haf_ic_fav);

                // The description switches between the remove and add favourite strings in step
                // with the icon.
                String description = view.favorite ? view.getContext()
                        .getString(R.string.haf_descr_conn_remove_favorite)
                        : view.getContext().getString(
                                R.string.haf_descr_conn_add_favorite);

                // Visibility is not touched in this branch, so the button keeps whatever
                // visibility it already has.
                view.favoriteButton.setImageDrawable(icon);
                view.favoriteButton.setContentDescription(description);
            } else {
                view.favoriteButton.setVisibility(View.GONE);
            }
        }
    }
}
