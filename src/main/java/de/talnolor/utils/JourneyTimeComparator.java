/*
 * Sorts FareItem objects by ascending time in milliseconds, taken from
 * JourneyListUtils.getSortTime. The two flags choose arrival or departure time, and real-time or
 * scheduled time. Both start false, so a new comparator sorts by scheduled departure unless the
 * setters are called before sorting.
 */
package de.talnolor.utils;

import de.talnolor.data.FareItem;

import java.util.Comparator;

public class JourneyTimeComparator implements Comparator {

    private boolean realtimeSort;
    private boolean arrivalSort;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareJourneys((FareItem) lhs, (FareItem) rhs);
    }

    public int compareJourneys(FareItem j1, FareItem j2) {
        Long t1 = JourneyListUtils.getSortTime(j1, arrivalSort, realtimeSort);
        Long t2 = JourneyListUtils.getSortTime(j2, arrivalSort, realtimeSort);

        // sort by time in ascending order
        return t1.compareTo(t2);
    }

    public void setRealtimeSort(boolean realtimeSort) {
        this.realtimeSort = realtimeSort;
    }

    public void setArrivalSort(boolean arrivalSort) {
        this.arrivalSort = arrivalSort;
    }


}
