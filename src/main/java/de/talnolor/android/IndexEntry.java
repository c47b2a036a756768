package de.talnolor.android;

import de.talnolor.data.Location2;

/**
 * A single entry in a <code>SuggestionIndex</code>.
 */
class IndexEntry {
    
    /** The name to match when searching. */
    String name;

    /** The suggestions to show when this item matches. */
    SuggestionList items;
    /**
     * Each entry owns its own suggestion list.
     */
    final LocationSearchAdapter adapter;

    /**
     * Creates a new suggestion index entry.
     * 
     * @param name The name of the suggestion.
     * @param target The target item to match.
     */
    public IndexEntry(LocationSearchAdapter adapter, String name, SuggestionItem target) {
        this.adapter = adapter;
        this.name = name;
        this.items = new SuggestionList(adapter);
        // The given item object itself is stored, so flags merged into it later are seen wherever
        // else it is held.
        this.items.mergeItem(target);
    }

    /**
     * Creates a new suggestion index entry.
     * 
     * @param name The name of the suggestion.
     * @param target The target item to match.
     */
    public IndexEntry(LocationSearchAdapter adapter, String name, Location2 target, int kind) {
        this.adapter = adapter;
        this.name = name;
        this.items = new SuggestionList(adapter);
        // A fresh item is created for the location.
        this.items.addItem(target, kind);
    }
    
}
