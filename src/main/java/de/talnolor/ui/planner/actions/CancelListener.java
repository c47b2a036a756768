/*
 * Cancels the given HTTP request when the dialog it is attached to is cancelled, for example by a
 * back press or a touch outside a cancelable dialog.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class CancelListener implements DialogInterface.OnCancelListener {
    final HttpRequester cancelable;
    final ConnectionOverviewScreen screen;

    CancelListener(ConnectionOverviewScreen screen, HttpRequester cancelable) {
        this.screen = screen;
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancelable.cancel();
    }
}
