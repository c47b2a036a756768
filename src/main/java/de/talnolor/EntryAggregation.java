/*
 * Groups fare items that share line name, direction, departure text and stop name, keyed by the
 * first item added, and orders such groups for display. Ordering compares product class first,
 * then the line names token by token with digit tokens compared numerically, then either direction
 * or departure text, and finally the length of the whole line name.
 */
package de.talnolor;

import android.support.annotation.NonNull;
import android.util.Log;

import de.talnolor.data.FareItem;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.LinkedList;
import java.util.List;

public class EntryAggregation implements Comparable {

    public final List<FareItem> entries = new LinkedList<>();

    @Override
    public int compareTo(@NonNull Object obj) {
        return compareIgnoringDirection((EntryAggregation) obj);
    }

    public EntryAggregation(FareItem init) {
        this.entries.add(init);
    }

    public FareItem first() {
        return this.entries.get(0);
    }

    /**
     * Similarity is tested only against the first entry, so every member matches that one; an item
     * that does not match is left for the caller to place elsewhere.
     */
    public boolean addIfSimilar(FareItem other) {
        boolean isSimilar = isSimilar(first(), other);
        if (isSimilar) {
            this.entries.add(other);
        }
        return isSimilar;
    }

    private boolean isSimilar(FareItem a, FareItem b) {
        return sameText(a.getLineName(), b.getLineName()) && sameText(a.getDirection(), b.getDirection()) && sameText(a.getDepartureText(), b.getDepartureText()) && sameText(a.getStop().getLocation().getName(), b.getStop().getLocation().getName());
    }

    /**
     * Two nulls count as equal, but a null against a non-null string does not.
     */
    private boolean sameText(String a, String b) {
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

    /**
     * Natural ordering compares with forArrival set to true, so direction is used as the
     * tie-break.
     */
    public int compareIgnoringDirection(@NonNull EntryAggregation o) {
        Log.w("EntryAggregation", "Compared EntryAggregations without regards to departure/arrival! Consider using compareTo(EntryAggregation, boolean)!");
        return compareByDirection(o, true);
    }

    /**
     * The product class difference decides first; for example, classes 2 and 8 give -6 and end the
     * comparison there.
     */
    public int compareByDirection(@NonNull EntryAggregation o, boolean forArrival) {
        int result = first().getProductClass() - o.first().getProductClass();
        if (result != 0) {
            return result;
        }
        String name1 = first().getLineName();
        String name2 = o.first().getLineName();
        int width1 = name1.length();
        int width2 = name2.length();
        int i = 0;
        int j = 0;
        // Takes one token from each name per pass and stops as soon as either name runs out,
        // leaving any remaining tail to the length tie-break below.
        while (i < width1 && j < width2) {
            String n1 = TalnolorTextFormat.nextToken(name1, width1, i);
            i += n1.length();
            String n2 = TalnolorTextFormat.nextToken(name2, width2, j);
            j += n2.length();
            // Numeric tokens compare by length first, then digit by digit
            if (TalnolorTextFormat.isDigit(n1.charAt(0)) && TalnolorTextFormat.isDigit(n2.charAt(0))) {
                int c = n1.length() - n2.length();
                if (c != 0) {
                    result = c;
                } else {
                    // Numeric tokens of equal length are decided by the first digit that differs,
                    // so 47 against 45 gives 2. If all digits match, result stays zero and the
                    // loop goes on.
                    int k = 0;
                    while (k < n1.length()) {
                        int l = n1.charAt(k) - n2.charAt(k);
                        if (l != 0) {
                            return l;
                        }
                        k++;
                    }
                }
            } else {
                result = TalnolorTextFormat.compareNames(n1, n2);
            }
            if (result != 0) {
                return result;
            }
        }
        // When the line tokens tie, forArrival true compares getDirection and false compares
        // getDepartureText. If that also ties, the shorter full line name sorts first.
        result = TalnolorTextFormat.compareNames(forArrival ? first().getDirection() : first().getDepartureText(), forArrival ? o.first().getDirection() : o.first().getDepartureText());
        if (result == 0) {
            result = width1 - width2;
        }
        return result;
    }
}
