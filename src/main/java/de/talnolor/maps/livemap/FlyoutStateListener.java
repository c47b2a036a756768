package de.talnolor.maps.livemap;

import de.talnolor.maps.view.OnFlyoutStateChangedListener;

/**
 * Takes the state the user dragged the flyout panel to into the controller.
 */
class FlyoutStateListener implements OnFlyoutStateChangedListener {
    final FlyoutController controller;

    FlyoutStateListener(FlyoutController controller) {
        this.controller = controller;
    }

    @Override
    public void onPanelStateChanged() {
        FlyoutState state = controller.flyout.getState();
        if (state != controller.getState()) {
            controller.setState(state);
        }
    }
}
