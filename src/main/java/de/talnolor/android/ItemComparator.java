package de.talnolor.android;

import java.util.Comparator;

/**
 * Compares two SuggestionItems by priority, then by score, then by name.
 */
class ItemComparator implements Comparator {

    final LocationSearchAdapter locationSearchAdapter;

    ItemComparator(LocationSearchAdapter locationSearchAdapter) {
        this.locationSearchAdapter = locationSearchAdapter;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object lhs, Object rhs) {

        return compareItems((SuggestionItem) lhs, (SuggestionItem) rhs);
    }

    /**
     * Higher priority comes first, then lower score, then name ignoring case. Priority 2 precedes
     * 1; at equal priority, score 0 precedes 5.
     */
    public int compareItems(SuggestionItem o1, SuggestionItem o2) {
        // Compare priority
        int cr = o2.getPriority() - o1.getPriority();
        // Sort by score. If scores are equal, sort by name.
        if (cr == 0)
            cr = o1.score - o2.score;
        if (cr == 0)
            cr = o1.name.compareToIgnoreCase(o2.name);
        return cr;
    }

}
