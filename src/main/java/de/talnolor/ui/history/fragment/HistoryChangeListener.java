/*
 * Forwards history events to the fragment: any change runs a full refresh, while a move goes
 * straight to the adapter so only the cached views are reordered instead of reloaded.
 */
package de.talnolor.ui.history.fragment;

import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteListListener;

class HistoryChangeListener implements FavoriteListListener {

    final HistoryFragment fragment;

    HistoryChangeListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged(FavoriteList list) {
        fragment.refresh();
    }

    @Override
    public void onItemMoved(FavoriteList list, FavoriteItem item, int from, int to) {
        fragment.adapter.moveItem(from, to);
    }

}
