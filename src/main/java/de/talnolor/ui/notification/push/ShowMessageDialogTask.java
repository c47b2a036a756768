/*
 * Replaces any dialog the controller holds, such as a loading dialog, with a cancelable dialog
 * that shows a message.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ShowMessageDialogTask implements Runnable {
    final NotificationBaseFragment controller;

    final String message;

    final DialogInterface.OnCancelListener listener;

    ShowMessageDialogTask(NotificationBaseFragment controller, String message, DialogInterface.OnCancelListener listener) {
        this.controller = controller;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Closes the previous dialog first so two dialogs are not stacked. The field is not
        // cleared here because it is overwritten just below.
        if (controller.currentDialog != null) {
            controller.currentDialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(controller.talnolorContext.getContext());
        // Cancelling this dialog runs the listener the caller passed in.
        builder.setMessage(message).setCancelable(true).setOnCancelListener(listener);
        // currentDialog now points to the message dialog, so a later DismissDialogTask closes this one.
        controller.currentDialog = builder.show();
    }
}
