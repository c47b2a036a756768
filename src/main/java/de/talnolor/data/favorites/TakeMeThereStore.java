package de.talnolor.data.favorites;

import android.support.annotation.NonNull;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.cache.BitmapStore;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Location2;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearDataSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Persistent store of take-me-there favorite locations.
 */
public class TakeMeThereStore {

    private final int maxItems;
    final BitmapStore settings = PersistentKeyValueStore.getBitmapStore();
    final KeyValueStore locationStore;
    final KeyValueStore iconStore;
    final KeyValueStore positionStore;
    private List<String> storedKeys;

    private static TakeMeThereStore instance;

    /**
     * Reads the maximum number of stored favorites from the config and loads all stored items.
     */
    TakeMeThereStore() {
        // Falls back to 5 items if the config has no value.
        this.maxItems = BaseAppConfig.getInstance().getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5);
        this.locationStore = PersistentKeyValueStore.getStore("takemethere_location");
        this.iconStore = PersistentKeyValueStore.getStore("takemethere_icon");
        this.positionStore = PersistentKeyValueStore.getStore("takemethere_position");
        reload();
    }

    /**
     * Loads all stored items, sorts them and rebuilds the ordered list of keys.
     */
    private void reload() {

        // load all items
        List<TakeMeThereItem> buildSet = new ArrayList<TakeMeThereItem>();
        // The location store's keys define which items exist. The icon and position stores are
        // looked up under the same name.
        for (String key : locationStore.keys()) {
            buildSet.add(loadItem(key));
        }

        // sort all items
        Collections.sort(buildSet, new TakeMeThereComparator(this));

        // build the plain list of keys
        storedKeys = new ArrayList<String>();
        for (TakeMeThereItem item : buildSet) {
            storedKeys.add(item.getName());
        }
        // Rewrites stored positions so they run from 0 to n-1 in list order, saving only the items
        // that changed.
        reindex();
    }

    /**
     * If a key list has been edited dynamically and a TakeMeThereItem does not reflect its index[] entry,
     * this method makes the TakeMeThereItem's position attribute consistent.
     */
    private void reindex() {
        for (int i = 0; i < storedKeys.size(); i++) {
            TakeMeThereItem item = getItemAt(i);
            if (item.getPosition() != i) {
                item.setPosition(i);
                saveItem(item);
            }
        }
    }

    /**
     * @return the single instance of this facility
     */
    public static TakeMeThereStore getInstance() {
        // Created on first use. resetInstance re-reads the config and every backing store.
        if (instance == null) {
            resetInstance();
        }
        return instance;
    }

    /**
     * Recreates the internal singleton object
     */
    public static void resetInstance() {
        instance = new TakeMeThereStore();
    }

    /**
     * @return the maximum number of items this store can hold
     */
    public int getMaxItemCount() {
        return maxItems;
    }

    /**
     * @return the number of stored items
     */
    public int getCount() {
        return storedKeys.size();
    }

    /**
     * Loads all information about a store item without adding it to this store.
     * The found item may be null if there is no item with this name.
     *
     * @param name
     * @return the found item or null
     */
    public TakeMeThereItem loadItem(String name) {
        // The returned item is freshly built from the stores on every call, so edits to it persist
        // only through addItem or replaceItem.
        TakeMeThereItem item = null;
        if (locationStore.containsKey(name)) {
            item = new TakeMeThereItem();
            item.setName(name);
            item.setLocation(Location2.deserialize(null, locationStore.get(name)));
            restoreItemFields(item);
            String posValue = positionStore.get(name);
            // A missing position becomes -1. A non-numeric value throws NumberFormatException.
            item.setPosition(posValue != null ? Integer.parseInt(posValue) : -1);
        }
        return item;
    }

    public TakeMeThereItem getItemAt(int row) {
        return loadItem(storedKeys.get(row));
    }

    /**
     * Adds an item to the {@link TakeMeThereStore}.
     * This can be done only if no item with the same name is already stored and the storage
     * limit is not reached. An exception will be thrown otherwise.
     *
     * @param definition the item to add
     */
    public void addItem(@NonNull TakeMeThereItem definition) {
        String key = definition.getName();
        if (storedKeys.indexOf(key) >= 0) {
            throw new IllegalArgumentException("Item " + key + " already stored.");
        }
        if (storedKeys.size() >= maxItems) {
            throw new IllegalArgumentException("Item storage exceeded.");
        }
        // New items are appended, so their position is the old count. For example, the fourth item
        // gets position 3.
        definition.setPosition(storedKeys.size());
        storedKeys.add(key);
        saveItem(definition);
    }

    /**
     * Replaces an existing item definition by a new value. The item's name may be altered.
     * If no item with the given name exists, the new item is added.
     *
     * @param existingName the item to be replaced
     * @param replaceValue the new item
     */
    public void replaceItem(@NonNull String existingName, @NonNull TakeMeThereItem replaceValue) {
        int ind = storedKeys.indexOf(existingName);
        if (ind < 0) {
            addItem(replaceValue);
        } else {
            // Removes everything stored under the old name, including any bitmap, while the key
            // list keeps the slot at index ind.
            deleteItem(existingName);
            replaceValue.setPosition(ind);
            storedKeys.set(ind, replaceValue.getName());
            saveItem(replaceValue);
        }
    }

    private void saveItem(@NonNull TakeMeThereItem definition) {
        String key = definition.getName();
        // The location must be non-null, since serialize is called on it.
        locationStore.put(key, definition.getLocation().serialize());
        positionStore.put(key, String.valueOf(definition.getPosition()));
        saveIcon(definition);

        // notify wear
        if (AppUtils.hasWear()) {
            // Every save, including a position-only rewrite from reindex, is pushed to the
            // wearable.
            WearDataSender.getInstance().sendTakeMeThere(definition, null);
        }
    }

    /**
     * Removes one item by its name.
     */
    public void removeItem(@NonNull String name) {
        deleteItem(name);
        storedKeys.remove(name);
        // Closes the gap left by the removal. Removing index 1 of 4 moves the items at 2 and 3 to
        // 1 and 2.
        reindex();
    }

    private void deleteItem(@NonNull String name) {
        // sync wear
        if (AppUtils.hasWear()) {
            // Must run before deleteIcon, because the icon value is read from iconStore here.
            WearDataSender.getInstance().removeTakeMeThere(name, iconStore.get(name), null);
        }

        locationStore.remove(name);
        deleteIcon(name);
        positionStore.remove(name);
    }

    /**
     * Reloads all items from the backing stores.
     */
    public void refresh() {
        reload();
    }

    /**
     * Converts the icon field from store into real values that match a TakeMeThereItem.
     * Looks for bitmap references starting with @-sign, icon names starting with $-sign and
     * otherwise an address in the icon field.
     *
     * @param item
     */
    private void restoreItemFields(TakeMeThereItem item) {
        String value = iconStore.get(item.getName());
        // test for embedded bitmaps
        int bmref = parseHexKey(value);
        final String iconName = extractNameKey(value);
        // Id 0 counts as no bitmap. A value of "@0" therefore skips this branch and, having no "$"
        // prefix, ends up as the address.
        if (bmref > 0) {
            item.setIcon(settings.load(bmref));
        }
        // test for drawable icon names
        else if (iconName != null) {
            item.setIconId(iconName);
        }
        // if not, consider it an address line
        else {
            // With no icon entry, value is null and the address stays null.
            item.setAddress(value);
        }
    }

    /**
     * Saves the icon inside an item, if there is something to save (either an Address-String,
     * a Bitmap or a Drawable Name as Fallback).
     *
     * @param item
     */
    private void saveIcon(TakeMeThereItem item) {
        String key = item.getName();
        // Drops the old entry and its bitmap first, so changing the icon leaves no orphaned bitmap
        // behind.
        deleteIcon(key);
        if (item.getAddress() != null) {
            iconStore.put(key, item.getAddress());
        } else if (item.getIcon() != null) {
            int bitmapId = settings.save(item.getIcon());
            // For example, bitmap id 26 is stored as "@1a".
            iconStore.put(key, toHexKey(bitmapId));
        } else if (item.getIconId() != null) {
            iconStore.put(key, toNameKey(item.getIconId()));
        }
    }

    /**
     * Removes the icon entry of a key and deletes its embedded bitmap, if any.
     */
    private void deleteIcon(String key) {
        int bitmapId = parseHexKey(iconStore.get(key));
        if (bitmapId > 0) {
            settings.delete(bitmapId);
        }
        iconStore.remove(key);
    }

    /**
     * Parses an embedded bitmap reference ("@" followed by a hex id).
     *
     * @return the bitmap id, or 0 if the key is no valid reference
     */
    private static int parseHexKey(String key) {
        int bitmapId = 0;
        // Only "@"-prefixed values are bitmap references. Null and other values yield 0.
        if (key != null && key.startsWith("@")) {
            try {
                // Parsed as hex, so "@1a" gives 26. Text that is not hex yields 0.
                bitmapId = Integer.parseInt(key.substring(1), 16);
            } catch (NumberFormatException nfe) {
                // ignore
            }
        }
        return bitmapId;
    }

    /**
     * Creates the key for the embedded bitmap store under a given id.
     */
    private static String toHexKey(int bitmapId) {
        return "@" + Integer.toHexString(bitmapId);
    }

    /**
     * @return the drawable icon name of a "$"-prefixed key, or null
     */
    private static String extractNameKey(String key) {
        // A bare "$" gives an empty icon name, not null.
        return key != null && key.startsWith("$") ? key.substring(1) : null;
    }

    /**
     * Creates a storage key for a drawable icon name
     */
    private static String toNameKey(String iconName) {
        return "$" + iconName;
    }

}
