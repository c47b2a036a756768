/*
 * Process-wide, in-memory string map behind a lazily created singleton; nothing is persisted. put
 * silently ignores a null key or value, so get returns null only for keys that were never stored.
 */
package de.talnolor.app.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores simple string-string mappings.
 */
public class StringStore {

    private static StringStore instance;

    public static StringStore getInstance() {
        if (instance == null) {
            instance = new StringStore();
        }

        return instance;
    }

    private Map<String, String> entries;

    private StringStore() {
        this.entries = new HashMap<>();
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        this.entries.put(key, value);
    }

    public String get(String key) {
        return this.entries.get(key);
    }

}
