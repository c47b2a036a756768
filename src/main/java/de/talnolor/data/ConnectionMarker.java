/*
 * Declares an empty package-private class that has no members of its own.
 */
package de.talnolor.data;

class ConnectionMarker {
}
