package de.talnolor.android;

import java.util.TimerTask;

/**
 * Countdown task to repeatedly invoke a callback method and display a timer.
 */
class CountdownTask extends TimerTask {

    /** The timestamp when time will expire. */
    final long deadline;

    /** The owner of this task. */
    final ButtonDialogHelper owner;

    /* package */ CountdownTask(ButtonDialogHelper dialog, long deadline) {
        super();
        this.owner = dialog;
        this.deadline = deadline;
    }
    
    /**
     * @see java.util.TimerTask#run()
     */
    public void run() {
        // Check for deadline
        long diff = deadline - System.currentTimeMillis();
        // At or past the deadline the timer is cancelled so this is the last run; the secondary
        // action then runs on the timer thread.
        if (diff <= 0) {
            // Deadline reached
            owner.countdownTimer.cancel();

            // Show the toast text if set
            if (owner.countdownLabel != null) {
                // Posted to the UI thread because this runs on the timer thread.
                owner.activity.runOnUiThread(new ToastRunnable(this));
            }

            // Execute the secondary button action
            owner.secondaryListener.onClick(owner.secondaryButton);
        }

        // Update the countdown display with the remaining time
        owner.activity.runOnUiThread(new CountdownUpdateRunnable(this, diff));
    }

}
