/*
 * Keeps the navigate quick action on the details screen in step with navigation events.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;

class NavigationStateListener implements NavigationCallback {
    final ConnectionDetailsFragment screen;

    NavigationStateListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onNavigationStatusChanged(NavigationEvent event) {
        switch (event) {
            // Start, connection update and stop each re-read isNavigationAvailable and set the
            // button state from it; other events are ignored.
            case NAVIGATION_STARTED:
            case CONNECTION_UPDATED:
            case NAVIGATION_STOPPED:
                this.screen.quickActions.setNavigateButtonState(this.screen.isNavigationAvailable());
                break;
            default:
                break;
        }
        // Returns true for every event, handled or not.
        return true;
    }

    @Override
    public void onConnectionIndexChanged(int connectionId, int tripId) {
    }
}
