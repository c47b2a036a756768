/*
 * Saves favorites in two persistent key-value stores. The request store holds each item's
 * serialized request under its label. The data store holds the timestamp, usage level and favorite
 * flag under the label plus a suffix. Loading reads the request bytes, swaps saved locations for
 * matching recent stations, builds a RouteFavorite or FavoriteConnection from the request type,
 * then applies the metadata. Items whose stored key no longer matches their label are rewritten
 * under the label. Writes and removals update lastModified, which isStale compares against.
 */
package de.talnolor.data.favorite;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.main.RecentStations;
import de.talnolor.utils.ClockProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class implements methods to read and write {@link FavoriteItem}s from a {@link KeyValueStore}
 *
 */
public class FavoriteStore implements FavoriteStorage
{
    /**
     * Static, so reads of request bytes are serialized across all instances.
     */
    private static final Object lock = new Object();
    /**
     * Time of the last write or removal, used by isStale.
     */
    private long lastModified;

    public FavoriteStore()
    {
        lastModified = ClockProvider.getInstance().currentMillis();
    }

    @NonNull
    protected KeyValueStore requestStorage()
    {
        return PersistentKeyValueStore.getStore("favoritenlist_reqp");
    }

    @NonNull
    protected KeyValueStore dataStorage()
    {
        return PersistentKeyValueStore.getStore("favoritenlist_data");
    }

    @Override
    public List<FavoriteItem> loadAll()
    {
        List<FavoriteItem> items = new ArrayList<>();
        KeyValueStore reqStore = requestStorage();

        // Keys are copied first because findByKey can remove and re-put entries while the loop
        // runs.
        String[] itemKeys = new String[reqStore.size()];
        int i = 0;

        for (String key : reqStore.keys())
        {
            itemKeys[i++] = key;
        }

        for (String key : itemKeys)
        {
            FavoriteItem item = findByKey(key);
            if (item != null)
            {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void put(FavoriteItem item)
    {
        final KeyValueStore reqStore = requestStorage();
        final KeyValueStore dataStore = dataStorage();
        // The label is the key in both stores.
        String key = item.getLabel();
        reqStore.putBytes(key, item.toBytes());
        dataStore.put(key + "TIMESTAMP", String.valueOf(item.getTimestamp()));
        dataStore.put(key + "USAGELEVEL", String.valueOf(item.getCounter()));
        boolean outbound = item instanceof RouteFavorite && ((RouteFavorite) item).getOutbound();
        // Stores "0" for unselected, "1" for selected and "2" for a selected RouteFavorite that is
        // outbound.
        dataStore.put(key + "ISFAVORITE", item.getSelected() ? (outbound ? "2" : "1") : "0");

        lastModified = ClockProvider.getInstance().currentMillis();
    }

    @Override
    public boolean isStale(long timestamp)
    {
        // Clamps lastModified to now, so a clock set backwards can't keep the store stale forever.
        // For example, lastModified 5000 and now 4000 gives 4000, and a caller timestamp of 4500
        // is then not stale.
        lastModified = Math.min(lastModified, ClockProvider.getInstance().currentMillis());
        return (lastModified > timestamp);
    }

    @Override
    public void removeByKey(String key)
    {
        final KeyValueStore reqStore = requestStorage();
        final KeyValueStore dataStore = dataStorage();
        reqStore.remove(key);
        dataStore.remove(key + "TIMESTAMP");
        dataStore.remove(key + "USAGELEVEL");
        dataStore.remove(key + "ISFAVORITE");

        lastModified = ClockProvider.getInstance().currentMillis();
    }

    @Override
    public FavoriteItem findByKey(String key)
    {
        FavoriteItem item = loadFavorite(key);

        // A record found under an outdated key is moved to its current label, with its metadata.
        if (item != null && !key.equals(item.getLabel()))
        {
            removeByKey(key);
            put(item);
        }
        return item;
    }

    /**
     * Loads the RouteFavorite/FavoriteConnection which can be identified by databaseKey
     *
     * @param databaseKey - the key of the RouteFavorite/FavoriteConnection
     * @return the wanted FavoriteItem, or null if none could be loaded
     */
    @Nullable
    protected FavoriteItem loadFavorite(String databaseKey)
    {
        SearchRequest request = readRecord(databaseKey);
        if (request != null)
        {
            // Only requests that could be read get their locations restored.
            restoreLocation(request);
        }
        KeyValueStore dataStore = dataStorage();
        String strIsFavorite = dataStore.get(databaseKey + "ISFAVORITE");

        FavoriteItem item = null;
        if (request instanceof JourneyRequest)
        {
            RouteFavorite rf = new RouteFavorite((JourneyRequest) request, true);
            item = rf;
            // The outbound flag is read from the "2" value only when the key differs from the
            // label.
            if (!databaseKey.equals(rf.getLabel()))
            {
                rf.setOutbound("2".equals(strIsFavorite));
            }
        }
        else if (request instanceof DestinationSearchParams)
        {
            item = new FavoriteConnection((DestinationSearchParams) request);
        }

        if (item != null)
        {
            // Missing timestamp or usage keys leave the item's defaults in place.
            if (dataStore.containsKey(databaseKey + "TIMESTAMP"))
            {
                item.setTimestamp(Long.parseLong(dataStore.get(databaseKey + "TIMESTAMP")));
            }

            if (dataStore.containsKey(databaseKey + "USAGELEVEL"))
            {
                item.setCounter(Integer.parseInt(dataStore.get(databaseKey + "USAGELEVEL")));
            }

            // Both "1" and "2" count as selected, while anything else, including a missing value,
            // counts as not selected.
            boolean isFavorite = "1".equals(strIsFavorite) || "2".equals(strIsFavorite);

            item.setSelected(isFavorite);
        }
        return item;
    }

    private SearchRequest readRecord(String key)
    {
        synchronized (lock)
        {
            byte[] data = requestStorage().getBytes(key);
            // The bytes are turned back into a search request by SearchRequest.fromBytes.
            return SearchRequest.fromBytes(data);
        }
    }

    // Replaces the stored locations with matching recent stations, if there are any
    private void restoreLocation(SearchRequest request)
    {
        if (request.getStartLocation() != null)
        {
            // Stations are matched only by name.
            Location2 foundOld = RecentStations.findStation(request.getStartLocation().getName());
            if (foundOld != null)
            {
                request.setStartLocation(foundOld);
            }
            // Target and via locations are restored only when a start location exists.
            if (request instanceof JourneyRequest)
            {
                restoreLocations((JourneyRequest) request);
            }
        }
    }

    private void restoreLocations(JourneyRequest request)
    {
        Location2 foundOld = RecentStations.findStation(request.getTarget().getName());
        if (foundOld != null)
        {
            request.setTarget(foundOld);
        }
        for (int i = 0; i < AppFeatureConfig.getInstance().getPlatformId(); i++)
        {
            if (request.getViaLocation(i) != null)
            {
                foundOld = RecentStations.findStation(request.getViaLocation(i).getName());
                if (foundOld != null)
                {
                    request.setViaLocation(i, foundOld);
                }
            }
        }
    }
}
