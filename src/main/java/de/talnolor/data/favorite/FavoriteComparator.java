package de.talnolor.data.favorite;

import java.util.Comparator;

/**
 * Default order of favorite lists: selected items are placed on top
 */
final class FavoriteComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareItems((FavoriteItem) first, (FavoriteItem) second);
    }

    /**
     * Compares two favorite items: selected items come first, then the more
     * recently used ones, then those with the higher usage counter.
     *
     * @param item0 first item to be compared
     * @param item1 second item to be compared
     * @return a negative value if the first item comes first, a positive value
     * if the second item comes first, 0 if both are equal
     */
    public int compareItems(FavoriteItem item0, FavoriteItem item1) {
        // Selected items always come before unselected ones, whatever their times.
        if (item0.getSelected() && !item1.getSelected()) {
            return -1;
        } else if (!item0.getSelected() && item1.getSelected()) {
            return 1;
        }
        // Newer timestamp first. Only the sign of the long difference is returned, because casting
        // it to int could flip the sign.
        long result = item1.getTimestamp() - item0.getTimestamp();
        if (result == 0) {
            // same timestamp: the higher counter comes first
            return item1.getCounter() - item0.getCounter();
        }
        return result > 0 ? 1 : -1;
    }

}
