/*
 * Advances the manager's section on the UI thread unless its task was cancelled or that section
 * was already reached.
 */
package de.talnolor.navigation;

class SectionTimerRunnable implements Runnable {

    final SectionTimerTask task;

    SectionTimerRunnable(SectionTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.cancelled && task.sectionIndex > task.manager.lastReachedIndex) {
            task.manager.advanceSection();
        }
    }
}
