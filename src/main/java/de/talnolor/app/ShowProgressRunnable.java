/*
 * Shows the indeterminate progress spinner and blocks back presses while startup loads;
 * MapScreenRunnable reverses both.
 */
package de.talnolor.app;

class ShowProgressRunnable implements Runnable {
    final StartupRunnable task;

    ShowProgressRunnable(StartupRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setProgressBarIndeterminateVisibility(true);
        task.activity.setBackPressEnabled(false);
    }
}
