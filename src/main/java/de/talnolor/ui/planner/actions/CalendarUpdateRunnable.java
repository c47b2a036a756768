/*
 * Runs for RefreshTask and passes the present time, read when the runnable runs, to the overview
 * screen's matrix view; it does nothing while that view is null.
 */
package de.talnolor.ui.planner.actions;

import java.util.Calendar;

class CalendarUpdateRunnable implements Runnable {
    final RefreshTask task;

    CalendarUpdateRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.screen.matrixView != null) {
            Calendar now = Calendar.getInstance();
            this.task.screen.matrixView.setCurrentTime(now);
        }
    }
}
