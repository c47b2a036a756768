/*
 * Receives the geo location at which a long press was detected.
 */
package de.talnolor.maps.tile;

import de.talnolor.data.Location2;

public interface LongPressListener {
    void onLongPress(Location2 loc);
}
