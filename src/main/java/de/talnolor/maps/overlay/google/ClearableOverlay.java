package de.talnolor.maps.overlay.google;

/**
 * Something drawn on the Google map that can be taken off it again.
 */
public interface ClearableOverlay {
    void remove();
}
