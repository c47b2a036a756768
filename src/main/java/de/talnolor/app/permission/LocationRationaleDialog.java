/*
 * When run, shows the location rationale alert using the outer LocationRationale's context. The
 * callback field has package visibility so that LocationRationaleDismissListener can report the
 * dismissal through it.
 */
package de.talnolor.app.permission;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

/* package */class LocationRationaleDialog implements Runnable {

    private final LocationRationale outer;
    final DismissCallback callback;

    /* package */LocationRationaleDialog(LocationRationale outer, DismissCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.outer.context)
                .setTitle(R.string.haf_permission_location_rationale_title)
                .setMessage(R.string.haf_permission_location_rationale)
                .setPositiveButton(R.string.haf_ok, null)
                .setOnDismissListener(new LocationRationaleDismissListener(this))
                .show();
    }

}
