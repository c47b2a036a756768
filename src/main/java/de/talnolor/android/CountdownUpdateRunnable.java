package de.talnolor.android;

/**
 * Shows the seconds left on the secondary button of a countdown dialog.
 */
class CountdownUpdateRunnable implements Runnable {

    final CountdownTask task;

    /** The milliseconds left until the deadline. */
    final long remaining;

    CountdownUpdateRunnable(CountdownTask task, long remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    public void run() {
        if (task.owner.secondaryButton != null) {
            // Rounded up, so the button reads 1 until the deadline is reached.
            long seconds = Math.max(0, (remaining + 999) / 1000);
            task.owner.secondaryButton.setText(task.owner.secondaryText + " (" + seconds + ")");
        }
    }
}
