package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Gives up the stations after a failed load: without stations the camera view closes.
 */
class StationDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final StationLoadTask task;

    StationDismissListener(StationLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task.activity.stations.size() == 0) {
            task.activity.finish();
        }
    }
}
