/*
 * Handles the header's favorite button. When OVERVIEW_SHOW_FAVORITE_MENU is set, it opens a popup
 * menu of save and remove actions; otherwise it toggles the route favorite directly. For each
 * item, the menu shows only the action that fits its current saved state, and
 * FavoriteMenuItemClickListener carries out the chosen one. Both paths end in showFavoriteToast,
 * which also updates the header.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteClickListener implements View.OnClickListener {
    final ConnectionOverviewHeaderView headerView;

    FavoriteClickListener(ConnectionOverviewHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(final View view) {
        if (AppConfig.getInstance().getBoolean("OVERVIEW_SHOW_FAVORITE_MENU", false)) {
            showFavoriteMenu(view);
        } else {
            toggleFavorite();
        }
    }

    private void toggleFavorite() {
        // Flips the route favorite saved without request time: a saved route is removed, and an
        // unsaved one is saved.
        boolean add = !headerView.isFavorite();
        FavoriteManager.saveRouteFavorite(headerView.connection, false, add);
        showFavoriteToast(add);
    }

    private void showFavoriteMenu(final View pAnchor) {
        boolean saved = FavoriteManager.hasRouteFavorite(headerView.connection, false);
        boolean savedWithTime = FavoriteManager.hasRouteFavorite(headerView.connection, true);
        boolean startIsSaved = FavoriteManager.isSavedFavorite(headerView.connection.getStartLocation());
        boolean targetIsSaved = FavoriteManager.isSavedFavorite(headerView.connection.getTarget());

        PopupMenu popup = new PopupMenu(headerView.getContext(), pAnchor);
        popup.getMenuInflater().inflate(R.menu.haf_connection_favorite_button_menu, popup.getMenu());

        // For each pair, a saved item hides its save entry and an unsaved one hides its remove
        // entry, leaving exactly one entry visible.
        hideMenuItem(popup, saved, R.id.menu_favorite_save_connection_request, R.id.menu_favorite_remove_connection_request);
        hideMenuItem(popup, savedWithTime, R.id.menu_favorite_save_connection_request_with_time, R.id.menu_favorite_remove_connection_request_with_time);
        if (!AppConfig.getInstance().getBoolean("OVERVIEW_ALLOW_FAVORITES_WITH_REQUEST_TIME", false)) {
            // This call passes the inverse state and hides the with-time entry the previous call
            // left visible, so both with-time entries disappear.
            hideMenuItem(popup, !savedWithTime, R.id.menu_favorite_save_connection_request_with_time, R.id.menu_favorite_remove_connection_request_with_time);
        }
        hideMenuItem(popup, startIsSaved, R.id.menu_favorite_save_start, R.id.menu_favorite_remove_start);
        hideMenuItem(popup, targetIsSaved, R.id.menu_favorite_save_destination, R.id.menu_favorite_remove_destination);

        popup.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
        popup.show();
    }

    private void hideMenuItem(PopupMenu popup, boolean saved, int saveId, int removeId) {
        // An id missing from the inflated menu is skipped.
        MenuItem item = popup.getMenu().findItem(saved ? saveId : removeId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Shared by the direct toggle and the menu listener; add chooses the added or the removed
     * message.
     */
    void showFavoriteToast(boolean add) {
        String stToastMessage = add ? headerView.getContext().getString(R.string.haf_toast_favorite_added) : headerView.getContext().getString(R.string.haf_toast_favorite_removed);
        headerView.config.getMessageHandler().showToast(stToastMessage, false);
        headerView.postUpdateHeader();
    }
}
