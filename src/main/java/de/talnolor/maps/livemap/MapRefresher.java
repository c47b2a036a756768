package de.talnolor.maps.livemap;

/**
 * Runs the loop that moves the live map's markers (MarkerMoveLoop) while live mode is on.
 */
class MapRefresher {
    final LiveMapController owner;
    private MarkerMoveLoop loop;

    MapRefresher(LiveMapController owner) {
        this.owner = owner;
    }

    synchronized void start() {
        if (loop == null) {
            loop = new MarkerMoveLoop(owner);
            loop.start();
        }
    }

    synchronized void stop() {
        if (loop != null) {
            loop.stop();
            loop = null;
        }
    }

    /**
     * Moves the markers at once, without waiting for the running loop's next pass.
     */
    synchronized void restart() {
        if (loop != null) {
            stop();
            start();
        }
    }

    /**
     * After the selection changed: a pass at once, so the markers show it.
     */
    void reset() {
        restart();
    }
}
