package de.talnolor.navigation;

import java.util.TimerTask;

/**
 * TimerTask triggered at the departure time of the first section.
 */
class ArrivalTimerTask extends TimerTask {

    final SimpleNavigationManager manager;

    ArrivalTimerTask(SimpleNavigationManager sm) {
        manager = sm;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, not the UI thread.
        manager.notifyTripStart();
    }
}
