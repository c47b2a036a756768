package de.talnolor.navigation.manager;

/**
 * Receives what a {@link NavigationChecker} finds while it follows one section.
 */
public interface ConnectionListener {

    void onNavigationEvent(NavigationEvent event);

    /**
     * @param stopIndex index of the next stop within the followed section
     */
    void onSectionChanged(int stopIndex);
}
