/*
 * Ties the loading dialog to its AlertLoader, so that cancelling the dialog cancels the lookup
 * that ConnectionClickAction started for the same message list.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.task.AlertLoader;

class ListCancelListener implements DialogInterface.OnCancelListener {

    final MessageList list;

    private final AlertLoader request;

    ListCancelListener(MessageList list, AlertLoader request) {
        this.list = list;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        request.cancel();
    }

}
