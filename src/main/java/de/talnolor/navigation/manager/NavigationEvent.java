package de.talnolor.navigation.manager;

/**
 * Status changes of a navigation run, as handed to {@link NavigationCallback}s and reported by a
 * {@link NavigationChecker} to its {@link ConnectionListener}.
 */
public enum NavigationEvent {
    NAVIGATION_STARTED,
    NAVIGATION_PAUSED,
    NAVIGATION_RESUMED,
    NAVIGATION_STOPPED,
    /** The journey was replaced and its sections loaded again. */
    CONNECTION_UPDATED,
    /** The first section departs now. */
    TRIP_START,
    /** The tracked section (or, from the manager, the whole journey) has been reached. */
    DESTINATION_REACHED,
    /** The tracked section can no longer be followed; navigation is finished. */
    ABORTED
}
