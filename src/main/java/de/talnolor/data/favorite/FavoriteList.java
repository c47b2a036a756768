package de.talnolor.data.favorite;

import de.talnolor.utils.ClockProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A generic class for persistent lists of favorite items. The underlying data
 * is stored in a {@link FavoriteStorage}.
 * <p>
 * Some list implementations may filter entries based on the item type.
 * Items are usually sorted so that all active entries are coming first.
 * Depending on the underlying data store, it may be necessary to manually
 * {@link #refresh} the list.
 */
public class FavoriteList {
    private final static Comparator<FavoriteItem> defaultOrder = new FavoriteComparator();

    /**
     * Kept in sorter order after each load and state change; indexes are display positions.
     */
    List<FavoriteItem> items = new ArrayList<>();
    protected FavoriteStorage storage;
    FavoriteListListener listener;
    private FavoriteFilter filter;
    private FavoriteListObserver observer = new FavoriteListObserver(this);
    Comparator<FavoriteItem> sorter;
    private long lastUpdate = 0;
    private int maxFavorites = -1;
    private int maxHistory = -1;
    /**
     * While true, onItemAdded does not write the item back to storage.
     */
    boolean updating = false;

    public void setListener(FavoriteListListener listener) {
        this.listener = listener;
    }

    public FavoriteListListener getListener() {
        return listener;
    }

    void notifyChanged() {
        lastUpdate = ClockProvider.getInstance().currentMillis();
        if (listener != null) {
            listener.onListChanged(this);
        }
    }

    public FavoriteList(FavoriteStorage storage, FavoriteFilter f, Comparator<FavoriteItem> sort) {
        this.storage = storage;
        this.filter = f;
        this.sorter = sort;
        // The load runs here, before setMaxFavorites and setMaxHistory can be called, so those
        // limits first apply at the next enforceLimits call.
        load();
    }

    public FavoriteList(FavoriteStorage storage, FavoriteFilter filter) {
        this(storage, filter, defaultOrder);
    }

    public FavoriteList(FavoriteStorage storage) {
        this(storage, null);
    }

    private void load() {
        FavoriteItem item;
        // The time is taken before loadAll, so storage changes made during the load count as stale
        // on the next check.
        lastUpdate = ClockProvider.getInstance().currentMillis();
        List<FavoriteItem> all = storage.loadAll();
        for (int i = 0; i < all.size(); ++i) {
            if (filter == null || filter.matches(all.get(i))) {
                item = all.get(i);
                // Loaded items report changes to this list's observer; refresh detaches it before
                // dropping them.
                item.setListener(observer);
                items.add(item);
            }
        }
        sort();
        // Trimming goes through removeAt, which also deletes the item from storage, not only from
        // this list.
        enforceLimits();
        notifyChanged();
    }

    protected void sort() {
        if (sorter != null) {
            Collections.sort(items, sorter);
        }
    }

    /**
     * Find the position for the item that has changed its state
     *
     * @param index the position of this item
     * @return the optimal new index
     */
    int findInsertIndex(int index) {
        // Moves the index past neighbours the sorter now orders differently, first toward the end,
        // then toward the start, assuming the rest is sorted. E.g. [A,B,C] where B now sorts after
        // C gives 2.
        if (sorter != null) {
            int pos = index;
            while (pos < items.size() - 1 && sorter.compare(items.get(index), items.get(pos + 1)) > 0) {
                pos = pos + 1;
            }
            while (pos > 0 && sorter.compare(items.get(index), items.get(pos - 1)) < 0) {
                pos = pos - 1;
            }
            return pos;
        }
        return index;
    }

    /**
     * Retrieve the number of items in this list.
     */
    public synchronized int size() {
        return items.size();
    }

    /**
     * Returns the number of active items in this list.
     */
    public synchronized int countSelected() {
        int result = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getSelected()) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Returns the number of inactive items in this list.
     */
    public synchronized int countUnselected() {
        return size() - countSelected();
    }

    /**
     * Retrieve the item at a specified <b>display</b> position
     *
     * @param index the index to look up
     */
    public synchronized FavoriteItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Return the index of the first item with the specified label, if any
     *
     * @param label the label to look up
     * @return the index of the first matching item, or -1
     */
    protected int indexOf(String label) {
        // Linear scan by label. Labels act as unique keys, so the first match is the entry.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getLabel().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the specified item to this favorite list. If the list's filter
     * rejects the specified item, this operation will be ignored. If an item with the
     * same label already exists, it will be touched to update its timestamp.
     *
     * @param other the item to add
     * @return the actual item in this list, or null if it could not be added
     */
    public synchronized FavoriteItem addItem(FavoriteItem other) {
        // The observer is attached before touch(), so the touch reaches onItemAdded, which stores,
        // sorts and trims. For an existing label the passed object is dropped and the list's item
        // is touched.
        if (filter == null || filter.matches(other)) {
            int pos = indexOf(other.getLabel());
            if (pos < 0) {
                items.add(other);
                other.setListener(observer);
            } else {
                other = getItem(pos);
            }
            other.touch();
        } else {
            return null;
        }
        return other;
    }

    /**
     * Removes an item from this favorite list. If the item does
     * not exist in this list, no action will be taken.
     *
     * @param other the other item
     */
    public synchronized void removeItem(FavoriteItem other) {
        // Matching is by label, so any item with an equal label removes the stored entry.
        int pos = indexOf(other.getLabel());
        if (pos >= 0) {
            removeAt(pos);
            notifyChanged();
        }
    }

    private void removeAt(int pos) {
        // Detached first so the dropped item no longer reports to this list; the storage entry is
        // deleted as well.
        getItem(pos).setListener(null);
        storage.removeByKey(getItem(pos).getLabel());
        items.remove(pos);
    }

    /**
     * See {@link #refresh}. This will have no effect if the backing
     * item store hasn't changed.
     *
     * @see #refresh
     */
    public synchronized void refreshIfExpired() {
        refresh(false);
    }

    /**
     * Refresh this list from the backing store. This will read updates
     * from the source and add any items that may appear in the list.
     * Unless forced, this has no effect unless the storage has changed
     * (see {@link FavoriteStorage#isStale}).
     *
     * @param force true to reload new data from the storage
     * @see #refreshIfExpired
     */
    public synchronized void refresh(boolean force) {
        // Observers are detached from all old items before the list is rebuilt from storage.
        if (force || storage.isStale(lastUpdate)) {
            // detach the observer from the old entries
            for (int i = 0; i < items.size(); ++i) {
                items.get(i).setListener(null);
            }
            items.clear();
            load();
        }
    }

    /**
     * Check if this item list is stale and {@link #refresh}
     * is required.
     *
     * @param time         the timestamp to check
     * @param forceRefresh set to true to also check the backing storage
     * @see #refresh
     */
    public synchronized boolean isStale(long time, boolean forceRefresh) {
        // Calling this may remove items, because enforceLimits trims the list as part of the
        // check.
        return lastUpdate > time || (forceRefresh && storage.isStale(time)) || enforceLimits();
    }

    /**
     * Removes all inactive items from this list. If any items were
     * removed, the listener will be notified.
     */
    public synchronized void trim() {
        // Passing the unselected count as the maximum removes every unselected item.
        if (removeLast(false, countUnselected())) {
            notifyChanged();
        }
    }

    /**
     * Removes the last n items that match specified selection
     * state. This does not notify the observer if
     * any items were removed.
     *
     * @return true if any items were removed
     */
    private boolean removeLast(boolean selected, int maxItems) {
        // Walks from the end, where each selection group keeps its oldest items. A maxItems of
        // zero or less removes nothing; e.g. 5 unselected with a limit of 3 removes the last 2.
        int pos = items.size() - 1;
        int count = 0;
        while (pos >= 0 && count < maxItems) {
            if (items.get(pos).getSelected() == selected) {
                removeAt(pos);
                ++count;
            }
            --pos;
        }
        return count > 0;
    }

    public void setMaxFavorites(int max) {
        maxFavorites = max;
    }

    public void setMaxHistory(int max) {
        maxHistory = max;
    }

    /* returns true if the list has changed */
    protected boolean enforceLimits() {
        boolean res = false;
        // Limits of zero or less, such as the default -1, mean no limit.
        if (maxFavorites > 0) {
            res = res || removeLast(true, countSelected() - maxFavorites);
        }
        if (maxHistory > 0) {
            // removeLast comes before || so it still runs when favorites were already trimmed.
            res = removeLast(false, countUnselected() - maxHistory) || res;
        }
        return res;
    }
}
