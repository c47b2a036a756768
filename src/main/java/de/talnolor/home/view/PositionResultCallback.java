package de.talnolor.home.view;

import de.talnolor.location.GpsPosition;

/**
 * Callback receiving the result of a position lookup
 */
public interface PositionResultCallback {

    /**
     * status is one FetchStatus value, delivered together with the position.
     */
    void onResult(GpsPosition result, FetchStatus status, boolean isPositionValid);

}
