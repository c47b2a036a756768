/*
 * Accepts only RouteFavoriteWithTicket items, for the journey relation list.
 */
package de.talnolor.data.favorite;

final class JourneyRelationFilter implements FavoriteFilter {

    @Override
    public boolean matches(FavoriteItem item) {
        return item instanceof RouteFavoriteWithTicket;
    }
}
