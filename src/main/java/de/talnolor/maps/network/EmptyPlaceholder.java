/*
 * Class with no members, fields or methods.
 */
package de.talnolor.maps.network;

class EmptyPlaceholder {
}
