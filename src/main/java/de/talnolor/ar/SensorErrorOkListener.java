package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Without a compass the camera view cannot work: confirming the error closes it.
 */
class SensorErrorOkListener implements DialogInterface.OnClickListener {
    final ARActivity activity;

    SensorErrorOkListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
