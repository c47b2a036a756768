/*
 * Negative button of the export warning dialog: only closes the dialog, so the job is not run
 * again and no further result is reported.
 */
package de.talnolor.export;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final WarningDialogRunnable owner;

    DismissClickListener(WarningDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
