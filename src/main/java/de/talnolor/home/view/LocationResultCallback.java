package de.talnolor.home.view;

import de.talnolor.location.GpsPosition;

/**
 * A home module that uses the current position. The home screen hands every position fix to it.
 */
public interface LocationResultCallback {

    /**
     * @param position the position, when the status is FOUND
     * @param status   the outcome of the fix
     * @param flag     set for a fix the user asked for
     */
    void onResult(GpsPosition position, FetchStatus status, boolean flag);
}
