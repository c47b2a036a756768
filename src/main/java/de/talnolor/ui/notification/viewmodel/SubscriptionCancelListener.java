/*
 * Cancels the subscription list's AlertLoader when its loading dialog is cancelled. It mirrors
 * ListCancelListener, which does the same for a message list.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.task.AlertLoader;

class SubscriptionCancelListener implements DialogInterface.OnCancelListener {

    final SubscriptionList list;

    private final AlertLoader request;

    SubscriptionCancelListener(SubscriptionList list, AlertLoader request) {
        this.list = list;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        request.cancel();
    }

}
