package de.talnolor.maps.listener;

import de.talnolor.maps.layer.MapEvent;

/**
 * Told about the lifecycle steps of a map screen.
 */
public interface MapEventListener {
    void onMapEvent(MapEvent event);
}
