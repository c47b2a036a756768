package de.talnolor.data.request;

/**
 * Marker interface
 */
public interface RequestMarker {
}
