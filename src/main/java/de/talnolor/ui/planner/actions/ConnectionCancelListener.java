/*
 * Links dialog cancellation to the network request: whenever the dialog is cancelled, cancel is
 * called on the held HttpRequester. The fragment reference is stored but not used here.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class ConnectionCancelListener implements DialogInterface.OnCancelListener {

    final ConnectionDetailsFragment dialogs;
    final HttpRequester progress;

    ConnectionCancelListener(ConnectionDetailsFragment dialogs, HttpRequester progress) {
        this.dialogs = dialogs;
        this.progress = progress;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progress.cancel();
    }

}
