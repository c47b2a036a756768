package de.talnolor.maps.livemap;

/**
 * Runs the live map's position requests (LiveMapUpdater) on their own thread while live mode is on.
 */
class StationUpdater {
    final LiveMapController owner;
    private LiveMapUpdater updater;

    StationUpdater(LiveMapController owner) {
        this.owner = owner;
    }

    synchronized void start() {
        if (updater == null) {
            updater = new LiveMapUpdater(owner);
            new Thread(updater).start();
        }
    }

    synchronized void stop() {
        if (updater != null) {
            updater.stop();
            updater = null;
        }
    }

    /**
     * The next request follows the current one after a short wait.
     */
    synchronized void refresh() {
        if (updater != null) {
            updater.requestRefresh();
        }
    }
}
