package de.talnolor.maps;

import android.support.annotation.NonNull;

import de.talnolor.data.Location2;

/**
 * Handler for the result of a map tap.
 */
public interface MapLocationListener {
    /**
     * Indicates that the location search has started and the preliminary location has been received. This is called
     * in the UI thread.
     *
     * @param location the location asssociated with the map
     */
    void onLocationFound(@NonNull Location2 location);

    /**
     * Indicates that the location search has finished analysing the map and the final result has been received. This is
     * called in the UI thread.
     *
     * @param location           the location asssociated with the map
     * @param hasRealLocationSet true, if a location near the map point was found,
     *                           false if the location was built from the coordinates and their address
     */
    void onLocationResult(@NonNull Location2 location, boolean hasRealLocationSet);
}
