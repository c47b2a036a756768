/*
 * Runs the row's left-icon layout pass when executed.
 */
package de.talnolor.framework;

class QueueRunnable implements Runnable {
    final TextIconRow row;

    QueueRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutLeftIcons();
    }

}
