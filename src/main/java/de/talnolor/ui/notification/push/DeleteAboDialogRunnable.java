/*
 * Shows a confirmation dialog titled with the given text. OK goes to a DeleteAboClickListener
 * linked to this task and its subscription ID, while Cancel has no listener and only closes the
 * dialog. SubscriptionsFragment posts this task to its main-thread handler.
 */
package de.talnolor.ui.notification.push;

import android.support.v7.app.AlertDialog;

class DeleteAboDialogRunnable implements Runnable {
    final String subscriptionID;
    final SubscriptionsFragment fragment;
    final String title;

    DeleteAboDialogRunnable(SubscriptionsFragment fragment, String title, String subscriptionID) {
        this.fragment = fragment;
        this.title = title;
        this.subscriptionID = subscriptionID;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setTitle(this.title).setPositiveButton(android.R.string.ok, new DeleteAboClickListener(this)).setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
