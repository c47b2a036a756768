/*
 * Declares an empty package-private class with no declared members.
 */
package de.talnolor.maps.flyout;

class EmptyFlyout {
}
