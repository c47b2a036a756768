/*
 * Refreshes the fragment on each tick, running on the Timer's own thread rather than the UI
 * thread.
 */
package de.talnolor.ui.history.fragment;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final HistoryFragment fragment;

    RefreshTask(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
