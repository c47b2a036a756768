package de.talnolor.ar;

import java.util.TimerTask;

/**
 * Redraws the camera view on the main thread at every tick of the activity's timer.
 */
class RefreshTimerTask extends TimerTask {
    final ARActivity activity;

    RefreshTimerTask(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new RefreshRunnable(this));
    }
}
