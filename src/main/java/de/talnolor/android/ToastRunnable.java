/*
 * Shows the owning countdown's label as a short toast; CountdownTask posts it to the UI thread
 * once its deadline passes.
 */
package de.talnolor.android;

import android.widget.Toast;

/**
 * Shows a simple toast.
 */
class ToastRunnable implements Runnable {

    final CountdownTask task;

    ToastRunnable(CountdownTask task) {
        this.task = task;
    }

    public void run() {
        Toast.makeText(task.owner.activity, task.owner.countdownLabel, Toast.LENGTH_SHORT).show();
    }

}
