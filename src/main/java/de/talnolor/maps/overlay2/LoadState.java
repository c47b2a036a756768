package de.talnolor.maps.overlay2;

/**
 * Overlays start in FINISHED. RouteOverlay2 switches to LOADING while segments are pending.
 */
public enum LoadState {
    LOADING,
    FINISHED
}
