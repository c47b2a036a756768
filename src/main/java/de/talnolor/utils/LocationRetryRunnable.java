/*
 * Waits one second on its own thread and then requests a 10 s location fix again, using the same
 * listener.
 */
package de.talnolor.utils;

/**
 * Schedules the location request again after a short delay.
 */
class LocationRetryRunnable implements Runnable {
    final LocationRequestListener listener;

    LocationRetryRunnable(LocationRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {}
        // Checked after the wait, so a cancel made during that second prevents the request.
        if (!listener.owner.cancelled) {
            listener.owner.locationService.requestLocation(10000, listener);
        }
    }
}
