/*
 * Orders EntryAggregation objects for sorting by calling compareByDirection, with the arrival flag
 * fixed when the comparator is built.
 */
package de.talnolor;

import java.util.Comparator;

final class AggregationComparator implements Comparator {
    final boolean forArrival;

    AggregationComparator(boolean z) {
        this.forArrival = z;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return compareAggregations((EntryAggregation) x0, (EntryAggregation) x1);
    }

    public int compareAggregations(EntryAggregation lhs, EntryAggregation rhs) {
        return lhs.compareByDirection(rhs, this.forArrival);
    }
}
