/*
 * One list row, either a header holding a group key or an entry holding an aggregation, with the
 * other field left unset.
 */
package de.talnolor;

public class ListItem {

    public EntryAggregation aggregation;

    public int headerIndex;

    public ListItem(int headerIndex) {
        this.headerIndex = Integer.MIN_VALUE;
        this.headerIndex = headerIndex;
    }

    public ListItem(EntryAggregation aggregation) {
        this.headerIndex = Integer.MIN_VALUE;
        this.aggregation = aggregation;
    }
}
