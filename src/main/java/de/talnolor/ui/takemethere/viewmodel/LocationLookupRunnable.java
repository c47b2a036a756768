package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.data.Location2;

/**
 * Applies the picked location on the main thread and navigates to the model's screen.
 *
 * @see LocationLookupCallback
 */
class LocationLookupRunnable implements Runnable {

    final LocationLookupCallback owner;
    final Location2 location;

    LocationLookupRunnable(final LocationLookupCallback owner, final Location2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        final MapTakeMeThereItemEditModel model = owner.model;
        // The location is set before navigating, so the model's screen is reached with the picked
        // location already applied.
        model.setLocation(location);
        model.host.getScreenNavigation().navigate(model.screen, null, 9);
    }
}
