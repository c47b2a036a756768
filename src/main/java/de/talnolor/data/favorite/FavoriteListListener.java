package de.talnolor.data.favorite;

/**
 * A listener for favorite lists.
 */
public interface FavoriteListListener {

    /**
     * Called when the contents of a list have changed.
     */
    void onListChanged(FavoriteList list);

    /**
     * Called when an entry in this list changes its position.
     *
     * @param list     the affected list
     * @param item     the item that was updated
     * @param oldIndex the item's old position
     * @param newIndex the item's new position
     */
    void onItemMoved(FavoriteList list, FavoriteItem item, int oldIndex, int newIndex);

}
