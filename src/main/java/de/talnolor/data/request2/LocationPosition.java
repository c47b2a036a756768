/*
 * Two values, FIRST and LAST, used as the type of JourneyRequest's start position.
 */
package de.talnolor.data.request2;

public enum LocationPosition {
    FIRST,
    LAST
}
