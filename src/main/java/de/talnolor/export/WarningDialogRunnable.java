/*
 * Shows the warning dialog after a failed link download, offering to share without the link or to
 * cancel. It must run on the main thread, so ExportDispatcher posts it; both button listeners get
 * this runnable so they can reach the dispatcher.
 */
package de.talnolor.export;

import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

class WarningDialogRunnable implements Runnable {

    final ExportDispatcher dispatcher;

    WarningDialogRunnable(ExportDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(dispatcher.context)
            .setTitle(R.string.haf_share_connection)
            .setMessage(R.string.haf_export_url_download_warning)
            .setPositiveButton(R.string.haf_ok, new ShareClickListener(this))
            .setNegativeButton(R.string.haf_cancel, new DismissClickListener(this))
            .create()
            .show();
    }
}
