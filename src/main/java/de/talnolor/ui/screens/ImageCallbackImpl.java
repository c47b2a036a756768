/*
 * Image load callback for the details screen. Whether the image ends up hidden or shown, the
 * controller gets the current journey; only showing also makes the image view visible.
 */
package de.talnolor.ui.screens;

import de.talnolor.ui.view.VisibilityCallback;

class ImageCallbackImpl implements VisibilityCallback {

    final JourneyDetailsScreen screen;

    ImageCallbackImpl(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onHide() {
        screen.journeyController.notifyConnectionChange(screen.journey);
    }

    @Override
    public void onShow() {
        screen.journeyController.notifyConnectionChange(screen.journey);
        screen.setDetailsImageVisible(true);
    }

}
