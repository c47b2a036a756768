/*
 * Dismiss listener for the camera-and-location rationale dialog. It reports true to the
 * DismissCallback whenever the dialog closes, so the caller can go on.
 */
package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */ class CameraLocationDismissListener implements DialogInterface.OnDismissListener {

    private final CameraLocationRationale outer;
    private final DismissCallback callback;

    /* package */ CameraLocationDismissListener(CameraLocationRationale outer, DismissCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.onDismissed(true);
    }
}
