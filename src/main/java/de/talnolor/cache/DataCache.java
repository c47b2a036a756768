/*
 * Caches connections as JSON strings in a persistent key-value store named by cacheKey. Optional
 * per-connection timestamps live in a companion store named cacheKey plus .meta. Every store and
 * successful-path remove goes through writeTimestamp, which sets or clears the timestamp and
 * stamps lastUpdated with the clock time. Reads decode JSON and, when that fails, try the older
 * binary format before dropping the entry.
 */
package de.talnolor.cache;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.json2.JsonCodec;
import de.talnolor.data.serial.ConnectionReader;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ClockProvider;

import java.util.ArrayList;
import java.util.List;

public class DataCache {

    private final String cacheKey;
    private long lastUpdated;

    public DataCache(String cacheKey) {
        this.cacheKey = cacheKey;
        lastUpdated = ClockProvider.getInstance().currentMillis();
    }

    private KeyValueStore storage() {
        return PersistentKeyValueStore.getStore(cacheKey);
    }

    protected KeyValueStore metaStorage() {
        return PersistentKeyValueStore.getStore(cacheKey + ".meta");
    }

    public void put(Connection c) {
        put(c.getId(), c);
    }

    public void putWithTimestamp(Connection c, DateTime timestamp) {
        store(c.getId(), c, timestamp);
    }

    /**
     * A null timestamp means any timestamp stored earlier for this id is removed.
     */
    public void put(String connectionNo, Connection key) {
        store(connectionNo, key, null);
    }

    public void store(String connectionNo, Connection key, DateTime timestamp) {
        storage().put(connectionNo, JsonCodec.toJson(key));
        writeTimestamp(connectionNo, timestamp);
    }

    public boolean remove(String connectionNo) {
        boolean result = false;
        KeyValueStore storage = storage();
        if (storage.containsKey(connectionNo)) {
            storage.remove(connectionNo);
            writeTimestamp(connectionNo, null);
            // True only when the key existed and is gone afterwards; a missing key returns false
            // and its timestamp is not touched.
            if (!storage.containsKey(connectionNo)) {
                result = true;
            }
        }
        return result;
    }

    public Connection get(String connectionNo) {
        Connection result = null;
        KeyValueStore storage = storage();
        if (storage.containsKey(connectionNo)) {
            try {
                result = JsonCodec.fromJson(storage.get(connectionNo));
            } catch (Exception jsonDecodeErr) {
                // Migration von Binär-Speicherung zu JSON Speicherung
                Connection migratedConnection = readFallback(connectionNo);
                // The binary-decoded connection is returned but not rewritten as JSON, so the
                // stored bytes stay binary and each get decodes them again.
                if (migratedConnection != null) {
                    result = migratedConnection;
                } else {
                    jsonDecodeErr.printStackTrace();
                    // consider cached connection as broken, so remove it
                    storage.remove(connectionNo);
                }
            }
        }
        return result;
    }

    /**
     * Liest eine binär gespeicherte Verbindung, um eine sanfte Migration zu ermöglichen.
     */
    private Connection readFallback(String connectionNo) {
        Connection deserialized = null;
        try {
            deserialized = ConnectionReader.deserialize(storage().getBytes(connectionNo));
        } catch (Exception e) {
            if (AppUtils.isDebugBuild()) {
                e.printStackTrace();
            }
        }
        return deserialized;
    }

    private void writeTimestamp(String connectionNo, DateTime timestamp) {
        if (timestamp != null) {
            // Stored as whole minutes in text, e.g. a DateTime of 90 minutes becomes "90" under
            // the id plus ".timestamp", and getTimestamp reads it back with Integer.parseInt.
            String stringVal = String.valueOf(timestamp.toMinutes());
            metaStorage().put(timestampKey(connectionNo), stringVal);
        } else {
            metaStorage().remove(timestampKey(connectionNo));
        }
        lastUpdated = ClockProvider.getInstance().currentMillis();
    }

    private String timestampKey(String connectionNo) {
        return connectionNo + ".timestamp";
    }

    public DateTime getTimestamp(String connectionNo) {
        DateTime dateTime = null;
        String string = metaStorage().get(timestampKey(connectionNo));
        if (string != null) {
            int minutes = Integer.parseInt(string);
            dateTime = new DateTime(minutes);
        }
        return dateTime;
    }

    public List<String> keys() {
        // Copies the keys into a new list so callers can change it without touching the store.
        List<String> keys = new ArrayList<String>();
        for (String key : storage().keys()) {
            keys.add(key);
        }
        return keys;
    }

    public boolean isStale(long currentTimeMillis) {
        // lastUpdated is first clamped to the current clock, pulling down a stamp taken before the
        // clock moved back; the result is true when that stamp is later than the argument, e.g.
        // lastUpdated 5000 and argument 4000 give true.
        lastUpdated = Math.min(lastUpdated, ClockProvider.getInstance().currentMillis());
        return lastUpdated > currentTimeMillis;
    }
}
