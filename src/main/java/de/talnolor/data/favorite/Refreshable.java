package de.talnolor.data.favorite;

/**
 * Callback that the FavoriteManager notifies whenever favorite data changes.
 */
public interface Refreshable {

    /**
     * Refresh this element
     */
    void refresh();

}
