/*
 * Empty package-private class with no members.
 */
package de.talnolor.tracking;

class TrackingConstants {
}
