package de.talnolor.app;

/**
 * gibt an, wie weit Online-Daten benutzt werden, oder ausschließlich Offline-Daten
 */
public enum SearchMethod {
    /**
     * ONLINE is the fallback for missing or unknown SEARCH_METHOD values.
     */
    ONLINE, OFFLINE, HYBRID
}
