/*
 * Receives change events from the items of one FavoriteList and applies them to that list. It
 * writes the item to the list's storage, restores sort order, trims to the configured limits and
 * notifies the list listener.
 */
package de.talnolor.data.favorite;

/**
 * Internal observer for FavoriteItem objects.
 */
class FavoriteListObserver implements FavoriteListener {

    final FavoriteList list;

    FavoriteListObserver(FavoriteList list) {
        this.list = list;
    }

    @Override
    public synchronized void onItemAdded(FavoriteItem item) {
        // While the list's updating flag is set, the item is re-sorted and trimmed but not written
        // back to storage.
        if (!list.updating) {
            list.storage.put(item);
        }
        list.sort();
        list.enforceLimits();
        list.notifyChanged();
    }

    @Override
    public synchronized void onItemUpdated(FavoriteItem item) {
        this.list.storage.put(item);
        int pos = list.indexOf(item.getLabel());
        // The item is found by label and then shifted to where the comparator places it;
        // findInsertIndex only walks past neighbours, so the rest of the list must already be
        // sorted.
        int newPos = list.findInsertIndex(pos);
        if (newPos != pos) {
            list.items.remove(pos);
            list.items.add(newPos, item);
        }
        // If trimming removed items, the listener gets a whole-list change instead of a single
        // move event.
        if (list.enforceLimits()) {
            list.notifyChanged();
        } else if (list.listener != null) {
            list.listener.onItemMoved(list, item, pos, newPos);
        }
    }

    @Override
    public synchronized void onItemRenamed(FavoriteItem item, String oldLabel,
                                           String label) {
        list.storage.removeByKey(oldLabel);
        list.storage.put(item);
        list.enforceLimits();
        list.notifyChanged();
    }

    @Override
    public synchronized void onItemRemoved(FavoriteItem item) {
        list.storage.removeByKey(item.getLabel());
        // Reloads only if the storage reports data newer than the list's last update.
        list.refreshIfExpired();
        list.notifyChanged();
    }

}
