/*
 * Forwards each popup menu item click to the history item view's handleMenuItem and returns its
 * result as the handled flag.
 */
package de.talnolor.ui.history.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final HistoryItemView view;

    MenuItemClickListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return view.handleMenuItem(item);
    }
}
