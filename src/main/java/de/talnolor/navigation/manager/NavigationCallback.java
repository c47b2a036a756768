package de.talnolor.navigation.manager;

/**
 * Receives the status changes and the progress of the navigation run, on the UI thread.
 */
public interface NavigationCallback {

    /**
     * @return true if the event was handled
     */
    boolean onNavigationStatusChanged(NavigationEvent status);

    /**
     * The tracked section or the next stop within it changed.
     *
     * @param connectionIndex index of the tracked section
     * @param stopIndex       index of the next stop within that section
     */
    void onConnectionIndexChanged(int connectionIndex, int stopIndex);
}
