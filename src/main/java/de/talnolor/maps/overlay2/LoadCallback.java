/*
 * Receives a LocationLoader outcome; onResult may get null when nothing loads.
 */
package de.talnolor.maps.overlay2;

import de.talnolor.maps.MapItem;

import java.util.Vector;

public interface LoadCallback {
    void onError();
    void onResult(Vector<MapItem> items);
    void onInterrupted();
}
