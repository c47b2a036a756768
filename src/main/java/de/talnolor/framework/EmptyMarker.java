package de.talnolor.framework;

/**
 * Declares no members and is package-private to de.talnolor.framework.
 */
class EmptyMarker {
}
