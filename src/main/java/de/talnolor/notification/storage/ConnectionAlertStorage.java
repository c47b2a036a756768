package de.talnolor.notification.storage;

import de.talnolor.cache.DataCache;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores all active AlertConfigs with its corresponding Connection and
 * JourneyRequest (if available).
 *
 * The data is stored in multiple caches.
 */
public class ConnectionAlertStorage {
    /**
     * Created lazily on first getInstance. All three stores use the connection checksum as their
     * key.
     */
    private static ConnectionAlertStorage instance = null;
    /**
     * An alert exists only while both its connection and its serialized config are present under
     * the same key. The journey parameters are optional.
     */
    private final KeyValueStore alertStore = PersistentKeyValueStore.getStore("connectionAlertStorage_alerts");
    private final DataCache connectionStore = new DataCache("connectionAlertStorage_connection");
    private final KeyValueStore paramStore = PersistentKeyValueStore.getStore("connectionAlertStorage_reqParams");

    private ConnectionAlertStorage() {}

    /**
     * Gets the singleton instance.
     * @return singleton instance
     */
    public static ConnectionAlertStorage getInstance() {
        if(instance == null) {
            instance = new ConnectionAlertStorage();
        }
        return instance;
    }

    /**
     * Gets the all AlertConfigs.
     * @return the all AlertConfig objects
     */
    public List<AlertConfig> getAll() {
        List<AlertConfig> list = new ArrayList<>();
        // Keys whose connection or config is missing are skipped.
        for(String key : alertStore.keys()) {
            AlertConfig c = load(key);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Gets the AlertConfigs by its type.
     * @param type the alert type
     * @return AlertConfigs of the given type
     */
    public List<AlertConfig> getByType(AlertType type) {
        List<AlertConfig> list = new ArrayList<>();
        for(String key : alertStore.keys()) {
            AlertConfig c = load(key);
            if (c != null && c.getType() == type) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Saves the given AlertConfig in the storage.
     * @param config the given AlertConfig
     */
    public void save(AlertConfig config) {
        // The checksum of the connection is the storage key, so a null connection is rejected
        // before anything is written.
        if(config.getConnection() == null) {
            throw new IllegalArgumentException("Connection in ConnectionAlert must not be null");
        }
        String key = config.getConnection().getChecksum();
        // Saving again under the same checksum overwrites connection and config. A journey stored
        // earlier stays in place if the new config has none.
        connectionStore.put(key, config.getConnection());
        alertStore.put(key, config.serialize());
        if (config.getJourney() != null) {
            // Stored as text, so load reads its UTF-8 bytes back with getBytes.
            paramStore.put(key, config.getJourney().serialize());
        }
    }

    /**
     * Gets an AlertConfig by its corresponding connection
     *
     * @param connection given Connection
     * @return the AlertConfig which has the given connection
     */
    public AlertConfig getForConnection(Connection connection) {
        return load(connection.getChecksum());
    }

    /**
     * Gets an AlertConfig by an the corresponding key
     *
     * @param key the AlertConfig was stored under
     * @return the AlertConfig which was stored under the given key
     */
    public AlertConfig getByKey(String key) {
        return load(key);
    }

    /**
     * Removes an AlertConfig for the given connection
     *
     * @param connection given Connection used to find the corresponding AlertConfig
     */
    public void removeForConnection(Connection connection) {
        remove(connection.getChecksum());
        // entries may also be stored under the connection id
        remove(connection.getId());
    }

    private void remove(String key) {
        connectionStore.remove(key);
        alertStore.remove(key);
        paramStore.remove(key);
    }

    public boolean contains(Connection conn) {
        // A null connection gives false. Only alertStore is checked, so this can be true while
        // load returns null because the connection entry is missing.
        return conn != null && alertStore.containsKey(conn.getChecksum());
    }

    private AlertConfig load(String key) {
        // Returns null for a null key or a missing connection or config. Without stored params the
        // config carries no journey request.
        if(key != null) {
            Connection conn = connectionStore.get(key);
            String value = alertStore.get(key);
            if(conn != null && value != null) {
                JourneyRequest req = null;
                byte[] reqParams = paramStore.getBytes(key);
                if (reqParams != null) {
                    req = new JourneyRequest(reqParams);
                }
                return new AlertConfig(conn, req, value);
            }
        }
        return null;
    }
}
