/*
 * Forwards navigation status changes and section or stop progress to the walk card, which
 * schedules a redraw instead of drawing at once.
 */
package de.talnolor.navigation.card;

import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;

/**
 * Redraws the walk card when navigation starts, stops or moves on.
 */
class WalkCardListener implements NavigationCallback {
    final NavigationWalkCard card;

    WalkCardListener(NavigationWalkCard card) {
        this.card = card;
    }

    @Override
    public boolean onNavigationStatusChanged(NavigationEvent status) {
        card.scheduleRefresh();
        // Every status change counts as handled.
        return true;
    }

    @Override
    public void onConnectionIndexChanged(int connectionIndex, int stopIndex) {
        card.scheduleRefresh();
    }
}
