/*
 * Cancels the indoor match task, with interruption, when its progress dialog is cancelled.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

class MatchCancelListener implements DialogInterface.OnCancelListener {
    final IndoorMatchTask task;

    MatchCancelListener(IndoorMatchTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After this, isCancelled is true, so showMatchResult skips its work.
        task.cancel(true);
    }
}
