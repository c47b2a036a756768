package de.talnolor.maps.overlay2;

import java.util.HashMap;
import java.util.Map;

/**
 * The alternative location providers a location group may name instead of a URL, by name. This app
 * has none, so a group naming one is loaded from its URL.
 */
public class DataProviderRegistry {

    private static final DataProviderRegistry instance = new DataProviderRegistry();

    private final Map<String, DataProvider> providers = new HashMap<>();

    public static DataProviderRegistry getInstance() {
        return instance;
    }

    /**
     * Null when no provider has the name.
     */
    public DataProvider getProvider(String name) {
        return providers.get(name);
    }
}
