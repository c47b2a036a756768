package de.talnolor.maps.overlay2;

/**
 * Overlays start in FINISHED. BaseRouteOverlay switches to LOADING while segments are pending.
 */
public enum LoadState {
    LOADING,
    FINISHED
}
