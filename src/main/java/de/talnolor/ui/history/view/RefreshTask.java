/*
 * A timer task that runs on the timer's thread and posts a new RefreshRunnable to the handler on
 * each tick, so the view update runs on the handler's thread.
 */
package de.talnolor.ui.history.view;

import android.os.Handler;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final RelationHistoryItemView view;
    final Handler handler;

    RefreshTask(RelationHistoryItemView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new RefreshRunnable(this));
    }

}
