/*
 * Positive button of the export warning dialog: reruns the dispatcher's job with the flag cleared,
 * so connection exports retry as text without a link.
 */
package de.talnolor.export;

import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener {

    final WarningDialogRunnable owner;

    ShareClickListener(WarningDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Relies on the dispatcher's job being non-null, which ExportDispatcher checked before
        // showing the dialog.
        owner.dispatcher.job.setRunning(false);
        owner.dispatcher.job.execute(owner.dispatcher);
    }
}
