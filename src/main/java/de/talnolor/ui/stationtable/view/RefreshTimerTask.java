/*
 * Timer task that runs off the UI thread on each tick. It always schedules a view update on the UI
 * thread, and it starts a background reload once the auto refresh interval has passed since
 * lastRefreshTime.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.utils.ClockProvider;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final StationTableFragment owner;
    final long interval;

    RefreshTimerTask(StationTableFragment owner, long interval) {
        this.owner = owner;
        this.interval = interval;
    }

    @Override
    public synchronized void run() {
        owner.postToUi(new RefreshRunnable(this));

        // With interval 0 (auto refresh off) this never reloads. With interval 60000 and
        // lastRefreshTime 0, it reloads on the first tick.
        if (interval > 0 && owner.lastRefreshTime + interval <= ClockProvider.getInstance().currentMillis()) {
            owner.refreshIfNotBusy();
        }
    }
}
