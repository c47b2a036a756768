package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Closes the camera view when the user does not want to switch location on.
 */
class QuitListener implements DialogInterface.OnClickListener {
    final ARActivity activity;

    QuitListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
