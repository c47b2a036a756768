/*
 * Handles the favorite popup of a connection request row. Either save entry stores the route
 * favorite as selected, passing whether the with-time entry was chosen.
 */
package de.talnolor.ui.history.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RouteFavorite;
import de.talnolor.data.request2.JourneyRequest;

class ConnectionRequestMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ConnectionRequestHistoryItemView view;
    final RouteFavorite request;

    ConnectionRequestMenuListener(ConnectionRequestHistoryItemView view,RouteFavorite request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean success = false;
        int id = menuItem.getItemId();
        if (id == R.id.menu_favorite_save_connection_request
                || id == R.id.menu_favorite_save_connection_request_with_time) {
            JourneyRequest r = request.getRequest();
            // The second argument is in the position that toggleFavorite fills with the outbound
            // flag, and bindRequestView shows the time label only when that flag is true; here it
            // is true only for the with-time entry.
            FavoriteManager.saveRouteFavorite(r, id == R.id.menu_favorite_save_connection_request_with_time, true);
            success = true;
        }
        // Any other menu id returns false, so the click counts as unhandled.
        return success;
    }
}
