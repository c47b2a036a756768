/*
 * Scheduled 300 ms after a search starts. It runs on the Timer thread and shows progress through
 * setProgressVisible(true).
 */
package de.talnolor.ui.planner.actions;

import java.util.TimerTask;

class ReloadTimerTask extends TimerTask {

    final ConnectionRequestScreen screen;

    ReloadTimerTask(ConnectionRequestScreen owner) {
        this.screen = owner;
    }

    @Override
    public void run() {
        screen.setProgressVisible(true);
    }

}
