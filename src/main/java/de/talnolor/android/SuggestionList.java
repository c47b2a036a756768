package de.talnolor.android;

import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A <code>List</code> of <code>SuggestionItem</code>s.
 */
class SuggestionList extends ArrayList {
    
    /**
     * Passed to every item this list creates.
     */
    final LocationSearchAdapter adapter;

    /* package */ SuggestionList(LocationSearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void addItem(Location2 loc, int kind) {
        // An item for a location already in the list is merged, not added.
        mergeItem(new SuggestionItem(adapter, loc, kind));
    }

    /**
     * Truncates this list to the given number of items.
     *
     * @param count The number of elements to retain.
     */
    public void truncate(int count) {
        while (size() > count) remove(size()-1);
    }

    public void insertItem(int i, Location2 loc, int kind) {
        // Inserts at the given position without merging, so duplicates can arise here.
        super.add(i, new SuggestionItem(adapter, loc, kind));
    }
    
    /**
     * Finds an item which points to the given location in this list.
     * @param loc The location to find.
     * @return The suggestion item to which the given location is attached.
     */
    public SuggestionItem findItem(Location2 loc) {
        for (int i = 0; i < size(); i++) {
            SuggestionItem item2 = (SuggestionItem) get(i);
            // Matches by Location2.equals; the first equal item is returned.
            if (!item2.location.equals(loc)) continue;
            return (SuggestionItem) get(i);
        }

        return null;
    }

    /**
     * Adds the given item if it is not already part of the list.
     * @param item The item to add.
     */
    public boolean mergeItem(SuggestionItem item) {
        // No duplicates
        SuggestionItem loc = findItem(item.location);
        if (loc != null) {
            // Merge the flags into the existing item
            loc.selected |= item.selected;
            loc.favoriteFlag |= item.favoriteFlag;
            loc.historyFlag |= item.historyFlag;
            loc.nearbyFlag |= item.nearbyFlag;
            loc.recentFlag |= item.recentFlag;
            // The duplicate is not stored, so false is returned.
            return false;
        }

        return super.add(item);
    }

    /**
     * @see java.util.ArrayList#add(java.lang.Object)
     */
    public boolean add(Object obj) {
        // Routes every add through merging, so add never stores a second item for one location.
        return mergeItem((SuggestionItem) obj);
    }

    /**
     * @see java.util.ArrayList#addAll(java.util.Collection)
     */
    public boolean addAll(Collection col) {
        // With an empty list the items are appended as they are, so duplicates inside the given
        // collection remain.
        if (size() == 0) {
            // No merging needed on empty list
            return addAllItems(col);
        }

        // Merge each item
        for (Iterator it = col.iterator(); it.hasNext(); ) {
            mergeItem((SuggestionItem) it.next());
        }

        // Returns true even when every item was merged and the list did not grow.
        return true;
    }

    /**
     * Adds all items from the given list without merging them.
     * @param col The items to add.
     * @return Whether the list was modified by this call.
     */
    public boolean addAllItems(Collection<? extends SuggestionItem> col) {
        // Bypasses merging.
        return super.addAll(col);
    }

}
