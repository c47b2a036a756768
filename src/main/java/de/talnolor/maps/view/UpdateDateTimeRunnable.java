/*
 * Posted from the timer thread; refreshes the panel's date-time label on the UI thread.
 */
package de.talnolor.maps.view;

class UpdateDateTimeRunnable implements Runnable {

    final HistoricPlaybackTask task;

    UpdateDateTimeRunnable(HistoricPlaybackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.updateDateTimeText();
    }

}
