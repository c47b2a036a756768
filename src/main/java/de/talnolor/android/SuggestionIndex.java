package de.talnolor.android;

import de.talnolor.data.Location2;

import java.util.ArrayList;

/**
 * An index connecting input prefixes into a set of results.
 */
class SuggestionIndex extends ArrayList {
    
    /**
     * Entries are kept sorted by name with case-sensitive String.compareTo, one entry per distinct
     * name.
     */
    final LocationSearchAdapter adapter;

    /* package */ SuggestionIndex(LocationSearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Adds the given entry, sorted in.
     */
    public void add(int i, Object obj) {
        // The index is ignored; the position follows from the name.
        insertEntry(i, (IndexEntry) obj);
    }

    /**
     * Inserts the given entry.
     * 
     * @param i The position to insert at.
     * @param item The entry to insert.
     */
    public void insertEntry(int i, IndexEntry item) {
        addSorted(item);
    }
    
    /**
     * Adds the given entry, sorted in.
     */
    public boolean add(Object obj) {
        return addSorted((IndexEntry) obj);
    }

    /**
     * Adds an index entry for a location's title.
     *
     * @param name The name of the index entry.
     * @param loc The location to point to.
     */
    public void addEntry(String name, Location2 loc, int kind) {
        // No names which are empty
        String val = name;
        // Null or blank names are skipped; other names are stored untrimmed.
        if (val == null || val.trim().length() == 0) return;

        addSorted(new IndexEntry(adapter, val, loc, kind));
    }

    /**
     * Finds the list of items matching the given prefix.
     * @param prefix The prefix to match, may be empty to return an empty list.
     * @return The list of matching items, may be empty if there are none.
     */
    public SuggestionList findByPrefix(String prefix) {
        // Try to find this in the index
        SuggestionList items = new SuggestionList(adapter);
        // Only the prefix is trimmed; matching against names is case-sensitive.
        String test = prefix.trim();
        int pfxSize = test.length();
        if (pfxSize == 0) return items;

        for (int i = 0; i < size(); i++) {
            IndexEntry entry = (IndexEntry) get(i);

            // Try to match the query
            String entryName = entry.name;
            // Merging means a location reachable under several names appears once.
            if (entryName.startsWith(test)) {
                // Add the items of this entry
                items.addAll(entry.items);
            }

            // Abort as soon as we outdone the item
            String prefCase = test;
            // Stops once the entry's leading characters sort after the prefix: for prefix "Ba",
            // entry "Bc" stops, entry "B" continues.
            String thisCase = entryName.substring(0, Math.min(entryName.length(), pfxSize));
            if (prefCase.compareTo(thisCase) < 0) break;
        }

        return items;
    }

    /**
     * Adds the given entry, sorted in.
     * @return Always <code>true</code>.
     */
    public boolean addSorted(IndexEntry newEntry) {
        // Check for name inside our index
        String name = newEntry.name;
        for (int k = 0; k < size(); k++) {
            IndexEntry curVal = (IndexEntry) get(k);
            String kna = curVal.name;

            // We really have the item, so add it
            if (name.equals(kna)) {
                // Items of an equal name are merged into the existing entry; the new entry object
                // is dropped.
                curVal.items.addAll(newEntry.items);
                return true;
            }

            // Stop comparing when we're one index too far
            if (name.compareTo(kna) < 0) {
                // Insert before the first greater name
                super.add(k, newEntry);
                // Inserting before the first greater name keeps the list sorted.
                return true;
            }
        }

        // Add the value to the end, nobody wanted to take it
        super.add(newEntry);
        // The name sorts after every present entry.
        return true;
    }

}
