/*
 * Reports true to the dialog task's DismissCallback whenever the location rationale alert is
 * dismissed, including when its OK button is pressed.
 */
package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */class LocationRationaleDismissListener implements DialogInterface.OnDismissListener {

    private final LocationRationaleDialog outer;

    /* package */LocationRationaleDismissListener(LocationRationaleDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        outer.callback.onDismissed(true);
    }

}
