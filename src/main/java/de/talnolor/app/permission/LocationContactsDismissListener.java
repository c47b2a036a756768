/*
 * Dismiss listener for the location-and-contacts rationale dialog. It reports true to the
 * DismissCallback whenever the dialog closes, so the caller can go on.
 */
package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */class LocationContactsDismissListener implements DialogInterface.OnDismissListener {

    private final LocationContactsRationale outer;
    private final DismissCallback callback;

    /* package */LocationContactsDismissListener(LocationContactsRationale outer, DismissCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.onDismissed(true);
    }
}
