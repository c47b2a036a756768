package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Without a camera the camera view cannot work: confirming the error closes it.
 */
class CameraErrorOkListener implements DialogInterface.OnClickListener {
    final ARActivity activity;

    CameraErrorOkListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
