/*
 * Ties a departure progress dialog's button and its back-key cancel to stopping the load task.
 */
package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Stops loading the departures of a station.
 */
class DepartureCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final DepartureLoadTask task;

    DepartureCancelListener(DepartureLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A button press goes through onCancel, so both routes share one cancellation.
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
