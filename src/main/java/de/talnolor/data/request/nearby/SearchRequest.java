package de.talnolor.data.request.nearby;

import de.talnolor.data.Location2;

/**
 * A search for the journeys on their way near a location.
 */
public class SearchRequest {

    Location2 location;
    /**
     * Metres around the location.
     */
    int radius;

    public void setLocation(Location2 location) {
        this.location = location;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
