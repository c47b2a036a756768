package de.talnolor.maps.layer;

/**
 * Common base of the things a map listener is told about: camera positions and picked points.
 */
public abstract class MapLayer {
}
