/*
 * Carries out the favorite menu choice. It decides from the item id whether to save or remove,
 * then applies that to the route favorite without or with request time, to the start, or to the
 * destination. It finishes by showing the matching toast through the owning FavoriteClickListener.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final FavoriteClickListener owner;

    FavoriteMenuItemClickListener(FavoriteClickListener favoriteClickListener) {
        this.owner = favoriteClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Only the four save ids count as save; every other id, including each remove id, counts
        // as remove.
        boolean save = itemId == R.id.menu_favorite_save_connection_request || itemId == R.id.menu_favorite_save_connection_request_with_time
                || itemId == R.id.menu_favorite_save_start || itemId == R.id.menu_favorite_save_destination;

        // Each save or remove id pair selects one target. Unknown ids return false without a
        // toast, so the menu does not consume the click.
        if (itemId == R.id.menu_favorite_save_connection_request || itemId == R.id.menu_favorite_remove_connection_request) {
            FavoriteManager.saveRouteFavorite(owner.headerView.connection, false, save);
        } else if (itemId == R.id.menu_favorite_save_connection_request_with_time || itemId == R.id.menu_favorite_remove_connection_request_with_time) {
            FavoriteManager.saveRouteFavorite(owner.headerView.connection, true, save);
        } else if (itemId == R.id.menu_favorite_save_start || itemId == R.id.menu_favorite_remove_start) {
            FavoriteManager.setSavedFavorite(owner.headerView.connection.getStartLocation(), save);
        } else if (itemId == R.id.menu_favorite_save_destination || itemId == R.id.menu_favorite_remove_destination) {
            FavoriteManager.setSavedFavorite(owner.headerView.connection.getTarget(), save);
        } else {
            // the user selected something that is not valid in this menu
            return false;
        }

        owner.showFavoriteToast(save);

        return true;
    }
}
