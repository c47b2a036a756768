/*
 * Limits a list to FavoriteConnection instances, subclasses included, as the station list
 * requires.
 */
package de.talnolor.data.favorite;

/**
 * Filter for FavoriteConnection items
 */
final class StationFavoriteFilter implements FavoriteFilter {

    @Override
    public boolean matches(FavoriteItem item) {
        return item instanceof FavoriteConnection;
    }

}
