package de.talnolor.navigation.manager;

/**
 * What a failed navigation request was meant to do; handed to
 * {@link NavigationEventListener#onNavigationError}.
 */
public enum NavigationTarget {
    NOT_STARTED,
    NOT_PAUSED,
    NOT_RESUMED
}
