/*
 * Cancels the given HTTP request when its progress dialog is cancelled, so a back press or an
 * outside touch on a cancelable dialog also stops the request.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final HttpRequester cancelable;
    final ConnectionOverviewScreen screen;

    ProgressCancelListener(ConnectionOverviewScreen screen, HttpRequester cancelable) {
        this.screen = screen;
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancelable.cancel();
    }
}
