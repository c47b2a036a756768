package de.talnolor.data.favorite;

/**
 * Favorite filter for SavedFavorite entries whose location has the type index 1
 */
final class HistoryFilter implements FavoriteFilter {

    @Override
    public boolean matches(FavoriteItem item) {
        // Items that are not SavedFavorite are rejected, whatever their location type.
        if (item instanceof SavedFavorite) {
            SavedFavorite sf = (SavedFavorite) item;
            return sf.getEntry().getTypeIndex() == 1;
        }
        return false;
    }

}
