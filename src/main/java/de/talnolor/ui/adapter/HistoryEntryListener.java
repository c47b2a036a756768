/*
 * Persists the favourite flag of history entries. Only updates are acted on: the item's selected
 * state is written to FavoriteManager for its location.
 */
package de.talnolor.ui.adapter;

import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.FavoriteListener;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;

/**
 * Hier werden Änderungen persistiert.
 * 
 *
 */
class HistoryEntryListener implements FavoriteListener {

	@Override
	public void onItemAdded(FavoriteItem item) {}

    @Override
    public void onItemUpdated(FavoriteItem item) {
        // The cast expects items built as SavedFavorite, as LocationHistoryAdapter.toHistoryItem
        // does; any other item type throws ClassCastException.
        FavoriteManager.setSavedFavorite(((SavedFavorite) item).getEntry(),
                                         item.getSelected());
    }

    @Override
    public void onItemRenamed(FavoriteItem item, String oldTitle,
                              String newTitle) {}

	@Override
	public void onItemRemoved(FavoriteItem item) {}

}
