package de.talnolor.maps.layer;

/**
 * A lifecycle step of a map screen, sent to its screen listeners.
 */
public class MapEvent {

    private final MapEventType type;

    public MapEvent(MapEventType type) {
        this.type = type;
    }

    public MapEventType getType() {
        return type;
    }
}
