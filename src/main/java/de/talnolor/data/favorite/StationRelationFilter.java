/*
 * Accepts only ConnectionFavoriteWithTicket items, for the station relation list.
 */
package de.talnolor.data.favorite;

final class StationRelationFilter implements FavoriteFilter {

    @Override
    public boolean matches(FavoriteItem item) {
        return item instanceof ConnectionFavoriteWithTicket;
    }
}
