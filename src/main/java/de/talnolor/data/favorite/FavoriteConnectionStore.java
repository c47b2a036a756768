package de.talnolor.data.favorite;

import de.talnolor.cache.ActiveConnectionCache;
import de.talnolor.cache.DataCache;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the FavoriteStorage interface that is backed by a DataCache
 * and the ActiveConnectionCache
 */
public class FavoriteConnectionStore implements FavoriteStorage
{
    private final DataCache connectionStorage;
    private final ActiveConnectionCache storedConnections;

    public FavoriteConnectionStore()
    {
        connectionStorage = new DataCache("favorite_connections");
        // This is a shared cache instance, not one owned by this store.
        storedConnections = ActiveConnectionCache.storage();
    }

    @Override
    public List<FavoriteItem> loadAll()
    {
        List<FavoriteItem> items = new ArrayList<>();
        List<String> keys = connectionStorage.keys();
        for (int i = 0; i < keys.size(); i++)
        {
            FavoriteItem f = findByKey(keys.get(i));
            if (f != null)
            {
                items.add(f);
            }
        }
        return items;
    }

    @Override
    public FavoriteItem findByKey(String key)
    {
        FavoriteItem f = null;
        Connection connection = connectionStorage.get(key);
        if (connection != null)
        {
            DateTime conTimestamp = connectionStorage.getTimestamp(key);

            // The filter time defaults to the stored timestamp and switches only if the active
            // copy is used.
            DateTime filterTime = conTimestamp;
            Connection actConn = storedConnections.get(key);
            if (actConn != null)
            {
                DateTime timestamp = storedConnections.getTimestamp(key);
                // the active connection is used if it is newer than the stored one
                if (conTimestamp != null && timestamp != null && timestamp.getMillis() > conTimestamp.getMillis())
                {
                    filterTime = timestamp;
                    connection = actConn;
                }
            }

            StoredConnection sc = new StoredConnection(connection);
            sc.setFilterTime(filterTime);
            // Active means the key exists in the active cache, even when the older stored copy
            // is kept.
            sc.setActive(actConn != null);
            // Expiry is evaluated once at load time and refreshed later by the list.
            sc.updateExpired(new DateTime());
            f = sc;
        }

        return f;
    }

    @Override
    public void put(FavoriteItem item)
    {
        if (item instanceof StoredConnection)
        {
            StoredConnection sc = (StoredConnection) item;
            // Every stored connection goes into the data cache, but only an active one is also
            // written to the active cache.
            connectionStorage.putWithTimestamp(sc.getConnection(), sc.getFilterTime());
            if (sc.isActive())
            {
                storedConnections.putWithTimestamp(sc.getConnection(), sc.getFilterTime());
            }
            else if (storedConnections.get(sc.getLabel()) != null)
            {
                storedConnections.clearActive();
            }
        }
    }

    @Override
    public boolean isStale(long timestamp)
    {
        return connectionStorage.isStale(timestamp) || storedConnections.isStale(timestamp);
    }

    @Override
    public void removeByKey(String key)
    {
        // Only the data cache entry is removed; the active cache is left unchanged.
        connectionStorage.remove(key);
    }
}
