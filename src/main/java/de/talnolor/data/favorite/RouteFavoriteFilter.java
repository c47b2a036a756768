/*
 * Accepts any RouteFavorite instance, subclasses included, and rejects everything else.
 */
package de.talnolor.data.favorite;

final class RouteFavoriteFilter implements FavoriteFilter {

    @Override
    public boolean matches(FavoriteItem item) {
        return item instanceof RouteFavorite;
    }

}
