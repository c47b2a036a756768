package de.talnolor.navigation.manager;

/**
 * Thrown by {@link NavigationManager#startNavigation()} before the sections have been loaded.
 */
public class NotInitializedException extends IllegalStateException {

    public NotInitializedException() {
        super("Navigation not initialized, call loadSections first");
    }
}
