package de.talnolor.data.favorites;

import java.util.Comparator;

/**
 * Orders the stored take-me-there items by their stored position; items with the same position
 * keep their name order.
 */
class TakeMeThereComparator implements Comparator<TakeMeThereItem> {

    final TakeMeThereStore store;

    TakeMeThereComparator(TakeMeThereStore store) {
        this.store = store;
    }

    @Override
    public int compare(TakeMeThereItem a, TakeMeThereItem b) {
        if (a.getPosition() != b.getPosition()) {
            return a.getPosition() < b.getPosition() ? -1 : 1;
        }
        return a.getName().compareTo(b.getName());
    }
}
