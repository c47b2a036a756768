package de.talnolor.cache;

import de.talnolor.utils.TextCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything is held as String. putBytes and getBytes convert through TextCodec's UTF-8 methods.
 */
public class MemoryKeyValueStore implements KeyValueStore {

    private final Map<String, String> values = new HashMap<String, String>();

    @Override
    public String get(String key) {
        return values.get(key);
    }

    @Override
    public byte[] getBytes(String key) {
        // A missing key yields null instead of converting a null value.
        return !values.containsKey(key) ? null : TextCodec.toUtf8Bytes(values.get(key));
    }

    @Override
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBytes(String key, byte[] value) {
        values.put(key, TextCodec.toUtf8String(value));
    }

    @Override
    public void putAll(Map<String, String> bulkData) {
        values.putAll(bulkData);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public Iterable<String> keys() {
        // Returns the live key set of the map, not a copy.
        return values.keySet();
    }

}
