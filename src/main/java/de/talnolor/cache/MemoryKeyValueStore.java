/*
 * Holds every entry in one HashMap for the life of the instance; nothing is written anywhere else.
 */
package de.talnolor.cache;

import de.talnolor.utils.TextCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Strings are held as String and bytes as byte[], so getBytes returns what putBytes put. Each kind is
 * converted to the other through TextCodec's UTF-8 methods.
 */
public class MemoryKeyValueStore implements KeyValueStore {

    private final Map<String, Object> values = new HashMap<String, Object>();

    @Override
    public String get(String key) {
        Object value = values.get(key);
        // A missing key gives null from the map, which is not a byte[] and casts to a null String.
        return value instanceof byte[] ? TextCodec.toUtf8String((byte[]) value) : (String) value;
    }

    @Override
    public byte[] getBytes(String key) {
        Object value = values.get(key);
        // A missing key returns null before any conversion is tried.
        return !values.containsKey(key) ? null : value instanceof byte[] ? (byte[]) value : TextCodec.toUtf8Bytes((String) value);
    }

    @Override
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBytes(String key, byte[] value) {
        values.put(key, value);
    }

    @Override
    public void putAll(Map<String, String> bulkData) {
        // Bulk entries go in as Strings and replace existing values under the same keys, whatever
        // their kind.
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
        // Returns the map's live key set, not a copy.
        return values.keySet();
    }

}
