package de.talnolor.maps.overlay2;

/**
 * Whether the live map shows trains without real-time data. Saved by ordinal.
 */
public enum TrinasMode {
    Activated,
    Deactivated,
    NotAvailable
}
