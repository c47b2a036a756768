/*
 * Runs once, one second after restartTimer's last call, starting a non-threaded remote search for
 * the current query.
 */
package de.talnolor.android;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

    final LocationSearchAdapter adapter;

    SearchTimerTask(LocationSearchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
        adapter.startRemoteSearch(false);
        // Cancelling lets the timer's thread end once this single task returns.
        adapter.timer.cancel();
    }
}
