/*
 * Shows a cancelable loading dialog with the haf_load_view layout and stores it in the controller.
 * The dialog tasks share one open dialog through currentDialog.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

class ShowLoadingDialogTask implements Runnable {
    final NotificationBaseFragment controller;

    final DialogInterface.OnCancelListener listener;

    ShowLoadingDialogTask(NotificationBaseFragment controller, DialogInterface.OnCancelListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(controller.talnolorContext.getContext());
        // Cancelable, so the user can close the dialog, and the caller's listener is told when
        // that happens.
        builder.setCancelable(true).setOnCancelListener(listener);
        // Kept in currentDialog so that ShowMessageDialogTask and DismissDialogTask can close it later.
        controller.currentDialog = builder.show();
        // Must follow show, because builder.show creates the dialog whose content is then replaced
        // with the loading layout.
        controller.currentDialog.setContentView(R.layout.haf_load_view);
    }
}
