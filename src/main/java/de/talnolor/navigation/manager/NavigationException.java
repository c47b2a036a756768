package de.talnolor.navigation.manager;

/**
 * Thrown when a subclass of {@link NavigationManager} breaks its contract.
 */
public class NavigationException extends RuntimeException {

    public NavigationException(String message) {
        super(message);
    }
}
