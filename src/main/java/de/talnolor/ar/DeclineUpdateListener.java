/*
 * Dialog button handler that only dismisses its dialog.
 */
package de.talnolor.ar;

import android.content.DialogInterface;

/**
 * Keeps the stations of the earlier position.
 */
class DeclineUpdateListener implements DialogInterface.OnClickListener {
    final ARActivity activity;

    DeclineUpdateListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No activity call follows, so the loaded stations stay unchanged.
        dialog.dismiss();
    }
}
