/*
 * Creates and shows the loading dialog on the UI thread, storing it where InterAppLinkParser and
 * ConnectionShowTask dismiss it.
 */
package de.talnolor.android;

import android.support.v7.app.AlertDialog;

final class ShowDialogTask implements Runnable {

    final AlertDialog.Builder builder;

    ShowDialogTask(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        InterAppLinkParser.loadingDialog = builder.create();
        InterAppLinkParser.loadingDialog.show();
    }

}
