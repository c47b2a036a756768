/*
 * Receives the geo location at which the map was tapped.
 */
package de.talnolor.maps.tile;

import de.talnolor.data.Location2;

public interface TapListener {
    void onTap(Location2 loc);
}
