/*
 * Switches the adapter's placeholder row into or out of progress mode; posted to the UI thread by
 * setProgress.
 */
package de.talnolor.trainsearch.overview;

class SetProgressTask implements Runnable {
    final TrainSearchOverviewScreen screen;
    final boolean progress;

    SetProgressTask(TrainSearchOverviewScreen screen, boolean progress) {
        this.screen = screen;
        this.progress = progress;
    }

    @Override
    public void run() {
        screen.adapter.setProgress(progress);
    }
}
