/*
 * Calls cancel on the held HttpRequester whenever the progress dialog it is attached to is
 * cancelled, so cancelling that dialog also requests cancellation of the details load.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class DetailsProgressCancelListener implements DialogInterface.OnCancelListener {

    final ConnectionDetailsFragment dialogs;
    final HttpRequester progress;

    DetailsProgressCancelListener(ConnectionDetailsFragment dialogs, HttpRequester progress) {
        this.dialogs = dialogs;
        this.progress = progress;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progress.cancel();
    }
}
