/*
 * Collects FareItems that share the first item's line name, departure text, direction and stop
 * name, and defines the order of such groups. The first entry represents the group in every
 * comparison. compareEntries checks journey time only when reverseOrder is set, then product
 * class, then the line name run by run, then departure text or direction, and finally line-name
 * length.
 */
package de.talnolor.ui.stationtable.adapter;

import android.support.annotation.NonNull;

import de.talnolor.data.FareItem;
import de.talnolor.framework.RouteHelper;
import de.talnolor.utils.JourneyTimeComparator;

import java.util.LinkedList;
import java.util.List;

public class StationEntryGroup implements Comparable {

    /**
     * The constructor adds the initial item, so getFirstEntry finds an element unless a caller
     * empties the list returned by getEntries.
     */
    private List<FareItem> entries = new LinkedList<>();
    private boolean first;
    private JourneyTimeComparator comparator;
    private boolean reverseOrder;

    @Override
    public int compareTo(@NonNull Object that) {
        return compareEntries((StationEntryGroup) that);
    }

    public StationEntryGroup (FareItem initial, boolean first, boolean realTimeSort, boolean reverseOrder) {
        this.entries.add(initial);
        this.first = first;
        this.reverseOrder = reverseOrder;
        this.comparator = new JourneyTimeComparator();
        // The same first flag switches the comparator to arrival sort and makes compareEntries use
        // the departure text instead of the direction as its tie-breaker.
        this.comparator.setArrivalSort(first);
        this.comparator.setRealtimeSort(realTimeSort);
    }

    public List<FareItem> getEntries() {
        return entries;
    }

    public FareItem getFirstEntry() {
        return this.entries.get(0);
    }

    public boolean tryAdd(FareItem entry) {
        boolean same = sameEntry(getFirstEntry(), entry);
        if (same) this.entries.add(entry);
        return same;
    }

    private boolean sameEntry(FareItem a, FareItem b) {
        return sameString(a.getLineName(), b.getLineName()) && sameString(a.getDepartureText(), b.getDepartureText())
                && sameString(a.getDirection(), b.getDirection())
                && sameString(a.getStop().getLocation().getName(), b.getStop().getLocation().getName());
    }

    private boolean sameString(String aName, String bName) {
        // Two nulls count as equal, and a null never equals a non-null value, so missing fields
        // group only with other missing fields.
        return aName == null && bName == null || aName != null && bName != null && aName.equals(bName);
    }

    public int compareEntries (@NonNull StationEntryGroup o) {
        int result;
        if (reverseOrder) {
            result = this.comparator.compareJourneys(this.getFirstEntry(), o.getFirstEntry());
            if (result != 0) return result;
        }
        // Compares by subtraction: product class 2 against 5 gives -3, so the lower class sorts
        // first.
        result = this.getFirstEntry().getProductClass() - o.getFirstEntry().getProductClass();
        if (result == 0) {
            String aName = this.getFirstEntry().getLineName();
            String bName = o.getFirstEntry().getLineName();
            int len1 = aName.length();
            int len2 = bName.length();
            int pos1 = 0;
            int pos2 = 0;
            // compare line names piecewise, digit runs numerically and text runs localized
            while (pos1 < len1 && pos2 < len2) {

                String part1 = RouteHelper.readDigitOrTextRun(aName, len1, pos1);
                pos1 += part1.length();
                String part2 = RouteHelper.readDigitOrTextRun(bName, len2, pos2);
                pos2 += part2.length();

                // Numeric runs: the shorter run is smaller, so "9" sorts before "10" (lengths 1
                // and 2); equal lengths are compared digit by digit, so in "12" against "13" the
                // second digit decides. "007" has length 3 and sorts after "7".
                if (RouteHelper.isDigit(part1.charAt(0)) && RouteHelper.isDigit(part2.charAt(0))) {
                    result = part1.length() - part2.length();
                    if (result == 0) {
                        for (int i = 0; i < part1.length(); i++) {
                            result = part1.charAt(i) - part2.charAt(i);
                            if (result != 0)
                                return result;
                        }
                    }
                } else {
                    result = RouteHelper.compareLocalized(part1, part2);
                }

                if (result != 0) return result;

            }

            // Reached only when every run compared so far is equal, for example "S1" against "S1X"
            // after the runs "S" and "1".
            result = RouteHelper.compareLocalized(this.first ? this.getFirstEntry().getDepartureText() : this.getFirstEntry().getDirection(),
                    this.first ? o.getFirstEntry().getDepartureText() : o.getFirstEntry().getDirection());

            if (result == 0) {
                // As the last tie-breaker the shorter name sorts first: "S1" against "S1X" gives 2
                // - 3 = -1.
                result = len1 - len2;
            }

        }
        return result;
    }

}
