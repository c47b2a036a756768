package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.Location2;

/**
 * Applies a fetched location to the model on the main thread.
 *
 * @see LocationResultHandler
 */
class LocationPostRunnable implements Runnable {

    final LocationResultHandler owner;
    final Location2 location;

    LocationPostRunnable(final LocationResultHandler owner, final Location2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        // This runs on the main thread only because LocationResultHandler posts it there.
        owner.model.setLocation(location);
    }
}
