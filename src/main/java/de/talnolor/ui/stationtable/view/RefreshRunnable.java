/*
 * Runs on the UI thread for each refresh timer tick and posts a view update with resetAdapters set
 * to true.
 */
package de.talnolor.ui.stationtable.view;

class RefreshRunnable implements Runnable {

    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.postViewUpdate(true);
    }
}
