package de.talnolor.data.favorite;

import java.util.List;

/**
 * Interface for persistent favorite storages.
 */
public interface FavoriteStorage {

    /**
     * Lookup a favorite item by its label
     *
     * @param label the unique lookup key
     * @return the favorite item or null if no matching item was found
     */
    FavoriteItem findByKey(String label);

    /**
     * Return all items in this storage with the associated selection states
     *
     * @return the stored items
     */
    List<FavoriteItem> loadAll();

    /**
     * Stores the specified item together with its selection state.
     *
     * @param item the item to store
     */
    void put(FavoriteItem item);

    /**
     * Check if the last refresh is old and a refresh might be necessary.
     *
     * @param lastUpdate the time of the last refresh
     * @return true if the data has changed
     */
    boolean isStale(long lastUpdate);

    /**
     * Remove an item by its label, see {@link FavoriteItem#getLabel}.
     *
     * @param label the item's unique identifier
     */
    void removeByKey(String label);

}
