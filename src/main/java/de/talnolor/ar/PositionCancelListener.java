/*
 * Ties the position progress dialog's button and its cancel to stopping the locate task.
 */
package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Stops placing the stations, which closes the camera view.
 */
class PositionCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final PositionLocateTask task;

    PositionCancelListener(PositionLocateTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button path reuses onCancel, so both end in the same call.
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
