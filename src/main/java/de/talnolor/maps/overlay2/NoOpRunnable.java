package de.talnolor.maps.overlay2;

/**
 * Placeholder action for template hints that must carry a non-null Runnable.
 */
class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // this is a dummy task, I'm doing absolutely nothing!
    }
}
