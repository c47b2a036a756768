package de.talnolor.maps.overlay2;

/**
 * Whether live map markers show line numbers. Saved by ordinal.
 */
public enum LineNumberMode {
    Activated,
    Deactivated,
    NotAvailable
}
