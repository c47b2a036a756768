package de.talnolor.data.favorite;

/**
 * Predicate for favorite lists
 */
public interface FavoriteFilter {

    /**
     * Test if this item belongs to the current favorite list
     *
     * @param item the item to test
     * @return true if this item belongs to the list
     */
    boolean matches(FavoriteItem item);

}
