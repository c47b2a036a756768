/*
 * Runnable that holds all settings for a ConfirmDialog and, when run, builds an AlertDialog on the
 * provider's activity with a title, a message, two buttons and a cancel listener.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppContextProvider;

/**
 * Builds the ConfirmDialog's AlertDialog on the UI thread and stores it in alertDialog. It does not
 * show the dialog.
 */
class AlertDialogBuilder implements Runnable {

    final ConfirmDialog owner;
    final AppContextProvider contextProvider;
    final String title;
    final String message;
    final String positiveText;
    /**
     * Gets clicks from both buttons; ConfirmDialog.onClick tells them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    final DialogInterface.OnClickListener positiveListener;
    final String negativeText;
    /**
     * AlertDialog calls this when the dialog is cancelled without a button, for example by the
     * back key; ConfirmDialog treats that as the negative answer.
     */
    final DialogInterface.OnCancelListener cancelListener;

    AlertDialogBuilder(ConfirmDialog confirmDialog, AppContextProvider contextProvider, String title, String message, String positiveText, DialogInterface.OnClickListener onClickListener, String negativeText, DialogInterface.OnCancelListener cancelListener) {
        this.owner = confirmDialog;
        this.contextProvider = contextProvider;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = onClickListener;
        this.negativeText = negativeText;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        // ConfirmDialog.getDialog returns this field, so it stays null until this runnable has
        // run.
        this.owner.alertDialog = new AlertDialog.Builder(this.contextProvider.getActivity()).setTitle(this.title).setMessage(this.message).setPositiveButton(this.positiveText, this.positiveListener).setNegativeButton(this.negativeText, this.positiveListener).setOnCancelListener(this.cancelListener).create();
    }
}
