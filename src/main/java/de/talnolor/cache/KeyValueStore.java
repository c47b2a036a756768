/*
 * Contract for a string-keyed store holding string or byte values, as used by DataCache and
 * RequestProfileStorage.
 */
package de.talnolor.cache;

import java.util.Map;

public interface KeyValueStore {

    int size();

    String get(String key);

    void put(String key, String value);

    void putBytes(String key, byte[] value);

    void putAll(Map<String, String> bulkData);

    boolean isEmpty();

    byte[] getBytes(String key);

    Iterable<String> keys();

    void remove(String no);

    boolean containsKey(String key);


}
