/*
 * Lets the station progress dialog's button or cancel stop the running station load task.
 */
package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Stops loading the stations around.
 */
class StationCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final StationLoadTask task;

    StationCancelListener(StationLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Button presses defer to onCancel for one shared path.
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
