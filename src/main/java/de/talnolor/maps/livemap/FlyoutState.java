package de.talnolor.maps.livemap;

/**
 * How far the map's flyout panel is shown.
 */
public enum FlyoutState {
    CLOSED,
    OPENED,
    EXPANDED
}
