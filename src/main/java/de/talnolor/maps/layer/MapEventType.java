package de.talnolor.maps.layer;

/**
 * Lifecycle steps of a map screen.
 */
public enum MapEventType {
    START,
    RESUME,
    PAUSE,
    STOP
}
