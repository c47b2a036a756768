/*
 * Posted from the timer thread; resets the panel on the UI thread.
 */
package de.talnolor.maps.view;

class ResetStateRunnable implements Runnable {

    final HistoricPlaybackTask task;

    ResetStateRunnable(HistoricPlaybackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.setState(PlaybackState.STATE_INITIAL);
    }

}
