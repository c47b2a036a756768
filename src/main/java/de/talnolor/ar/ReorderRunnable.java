package de.talnolor.ar;

import android.location.Location;

/**
 * After a move of more than 500 m: asks whether the stations around the new position should be
 * loaded.
 */
class ReorderRunnable implements Runnable {
    final ARActivity activity;
    final Location location;

    ReorderRunnable(ARActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        activity.askForStationUpdate(location);
    }
}
