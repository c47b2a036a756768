/*
 * Fires once at the connection's arrival time and reports DESTINATION_REACHED to the tracker's
 * listener, if one is set.
 */
package de.talnolor.navigation.timer;

import de.talnolor.navigation.manager.NavigationEvent;

import java.util.TimerTask;

class DestinationArrivalTask extends TimerTask {
    final ConnectionTracker tracker;

    DestinationArrivalTask(ConnectionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (tracker.listener != null) {
            tracker.listener.onNavigationEvent(NavigationEvent.DESTINATION_REACHED);
        }
    }
}
