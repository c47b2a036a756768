package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Giving up the search for the position closes the camera view.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final ARActivity activity;

    CancelListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
