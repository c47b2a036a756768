/*
 * Backs map favorites with two stores: RecentStations holds the locations and their times, and a
 * persistent key-value store records which station names are selected. findByKey builds a
 * SavedFavorite from both stores, and loadAll repeats that for each recent station id. put and
 * removeByKey write both stores and mirror the change to a paired wearable when there is one.
 * Staleness follows the RecentStations update time.
 */
package de.talnolor.data.favorite;

import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Location2;
import de.talnolor.main.RecentStations;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearDataSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide access to all saved favorites in {@link RecentStations}
 * and their selection state in a {@link KeyValueStore}.
 */
public class MapFavoriteStorage implements FavoriteStorage {

    private final KeyValueStore prefs;

    public MapFavoriteStorage() {
        // Only the presence of a station name as a key is used; the stored value is never read.
        prefs = PersistentKeyValueStore.getStore("mapStorage");
    }

    @Override
    public List<FavoriteItem> loadAll() {
        List<FavoriteItem> all = new ArrayList<>();
        for (String name : RecentStations.getStationIds()) {
            FavoriteItem item = findByKey(name);
            // Ids that no longer resolve to a station are skipped, so the result holds no nulls.
            if (item != null) {
                all.add(item);
            }
        }
        return all;
    }

    @Override
    public FavoriteItem findByKey(String label) {
        Location2 loc = RecentStations.findStation(label);
        SavedFavorite result = null;
        if (loc != null) {
            result = new SavedFavorite(loc);
            result.setTimestamp(RecentStations.getStationTime(label));
            // The new item has no listener yet, so these setters only set fields and trigger no
            // further storage writes.
            result.setSelected(prefs.containsKey(label));
            result.refresh();
            // When the refreshed name differs from the lookup key, the station is moved: it is
            // removed under the old key and saved again under the new label.
            if (!label.equals(result.getLabel())) {
                removeByKey(label);
                put(result);
            }
        }
        return result;
    }

    @Override
    public void put(FavoriteItem source) {
        // Items of other types are ignored without error.
        if (source instanceof SavedFavorite) {
            Location2 loc = ((SavedFavorite) source).getEntry();
            RecentStations.saveStationAt(loc, source.getTimestamp());
            if (source.getSelected()) {
                // The selection flag is keyed by the location name, the same string getLabel
                // returns, so findByKey's containsKey check sees it.
                prefs.put(loc.getName(), "");
            } else {
                prefs.remove(loc.getName());
            }
            if (AppUtils.hasWear()) {
                // update wearable
                if (source.getSelected()) {
                    WearDataSender.getInstance().sendHistoryItem((SavedFavorite) source, null);
                } else {
                    WearDataSender.getInstance().removeHistoryItem(loc.getName(), null);
                }
            }
        }
    }

    @Override
    public void removeByKey(String label) {
        Location2 loc = RecentStations.findStation(label);
        if (loc != null) {
            RecentStations.removeStation(loc);
            prefs.remove(loc.getName());
            if (AppUtils.hasWear() && WearDataSender.getInstance() != null) {
                WearDataSender.getInstance().removeHistoryItem(loc.getName(), null);
            }
        }
    }

    @Override
    public boolean isStale(long lastUpdate) {
        // A station change after the list's last load makes the list stale.
        return RecentStations.getLastUpdate(false) > lastUpdate;
    }
}
