package de.talnolor.data;

/**
 * Marker interface.
 */
public interface Taggable {

}
