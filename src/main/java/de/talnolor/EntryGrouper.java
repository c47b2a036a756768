/*
 * Sorts fare items into groups keyed by product-class index and flattens the groups into header
 * and entry rows. groupByProducts fills a TreeMap of aggregation lists and merges similar items
 * into an existing aggregation. buildItems then walks the map in key order and sorts each list
 * with AggregationComparator.
 */
package de.talnolor;

import de.talnolor.data.FareItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EntryGrouper {
    /**
     * prodClassMap holds one bitmask per group index, and an item joins every group whose mask
     * shares a bit with its product class, so it can appear more than once. For masks {1, 6} and
     * class 2, 1&2 is 0 and 6&2 is 2, so the item joins group 1 only.
     */
    public static AbstractMap<Integer, List<EntryAggregation>> groupByProducts(int[] prodClassMap, List<FareItem> ttrans) {
        // TreeMap keeps keys ascending, so the unmatched group at Integer.MAX_VALUE always comes
        // last.
        AbstractMap<Integer, List<EntryAggregation>> result = new TreeMap<>();
        for (FareItem trans : ttrans) {
            boolean added = false;
            for (int i = 0; i < prodClassMap.length; i++) {
                if ((prodClassMap[i] & trans.getProductClass()) != 0) {
                    added = true;
                    addToGroup(result, Integer.valueOf(i), trans);
                }
            }
            // Entries matching no product class are collected under Integer.MAX_VALUE
            if (!added) {
                addToGroup(result, Integer.valueOf(Integer.MAX_VALUE), trans);
            }
        }
        return result;
    }

    private static void addToGroup(AbstractMap<Integer, List<EntryAggregation>> result, Integer key, FareItem trans) {
        if (result.get(key) == null) {
            result.put(key, new LinkedList<>());
            result.get(key).add(new EntryAggregation(trans));
        } else {
            addToAggregations(result.get(key), trans);
        }
    }

    /**
     * Places the item by first fit: it joins the first aggregation whose first entry is similar,
     * otherwise a new aggregation is appended.
     */
    private static void addToAggregations(List<EntryAggregation> list, FareItem trans) {
        boolean added = false;
        for (int i = 0; i < list.size(); i++) {
            added = list.get(i).addIfSimilar(trans);
            if (added) {
                break;
            }
        }
        if (!added) {
            list.add(new EntryAggregation(trans));
        }
    }

    public static ArrayList<ListItem> buildItems(AbstractMap<Integer, List<EntryAggregation>> entries, boolean isArrival) {
        ArrayList<ListItem> result = new ArrayList<>();
        for (Map.Entry<Integer, List<EntryAggregation>> entry : entries.entrySet()) {
            result.add(new ListItem(entry.getKey().intValue()));
            List<EntryAggregation> trans = entry.getValue();
            // Sorts the map's own lists in place, then emits a header row followed by one row per
            // aggregation.
            Collections.sort(trans, new AggregationComparator(isArrival));
            for (EntryAggregation agg : trans) {
                result.add(new ListItem(agg));
            }
        }
        return result;
    }
}
