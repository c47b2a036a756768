package de.talnolor.android;

import android.app.AlertDialog;

/**
 * Shows a message of the journey kernel in a dialog on the main thread. Its button wakes the
 * thread waiting on the lock.
 */
class MessageBoxRunnable implements Runnable {

    final String title;
    final String message;

    /** The object the waiting thread waits on. */
    final Object lock;

    MessageBoxRunnable(String title, String message, Object lock) {
        this.title = title;
        this.message = message;
        this.lock = lock;
    }

    public void run() {
        new AlertDialog.Builder(JNICallback.appContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new OwnerNotifyClickListener(this))
                .show();
    }
}
