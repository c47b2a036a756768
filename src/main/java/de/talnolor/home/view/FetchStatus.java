package de.talnolor.home.view;

/**
 * Enum for the result status of a position lookup
 */
public enum FetchStatus {
    /**
     * FavoriteConnectionsResultUpdater treats any status other than FOUND or TIMEOUT as ERROR.
     */
    ERROR, TIMEOUT, FOUND
}
