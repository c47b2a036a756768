/*
 * Declares a package-private class with no fields or methods.
 */
package de.talnolor.maps.control.google;

class MapTypeMapping {
}
