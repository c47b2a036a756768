/*
 * Declares an empty package-private class that has no declared fields or methods.
 */
package de.talnolor.maps.screen;

class UnusedMapHelperTwo {
}
