package de.talnolor.data.favorite;

/**
 * Low-level listener for favorite items, see {@link FavoriteItem#setListener}.
 */
public interface FavoriteListener {

    /**
     * Called when the timestamp of a favorite entry is set.
     */
    void onItemAdded(FavoriteItem item);

    /**
     * Called when the selection state of a favorite entry is updated.
     */
    void onItemUpdated(FavoriteItem item);

    /**
     * Called when a favorite entry changes name (i.e. label)
     */
    void onItemRenamed(FavoriteItem item, String oldLabel, String newLabel);

    /**
     * Called when a favorite entry is removed.
     */
    void onItemRemoved(FavoriteItem item);

}
