/*
 * Timer task that updates the overview's current time. TimerTask.run executes on the timer's
 * thread, so it only posts CalendarUpdateRunnable through postToUi and never touches views itself.
 */
package de.talnolor.ui.planner.actions;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final ConnectionOverviewScreen screen;

    RefreshTask(ConnectionOverviewScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.postToUi(new CalendarUpdateRunnable(this));
    }
}
