/*
 * Builds the ProgressWaitDialog's view and dialog and resets its state. Back goes on the primary
 * button, and an optional action button with a countdown goes on the secondary one. It also
 * registers the OK and abort commands and prepares the message slots and the reusable toast that
 * ProgressUpdater uses later.
 */
package de.talnolor.framework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

import de.talnolor.android.ButtonDialogHelper;

import java.util.Vector;

class ProgressDialogBuilder implements Runnable {

    final ProgressWaitDialog owner;
    final String actionText;
    final long timeout;
    final String actionDetail;
    final DialogInterface.OnCancelListener cancelListener;
    final CommandListener commandListener;

    ProgressDialogBuilder(ProgressWaitDialog progressWaitDialog, String actionText, long timeout, String actionDetail, DialogInterface.OnCancelListener cancelListener, CommandListener commandListener) {
        this.owner = progressWaitDialog;
        this.actionText = actionText;
        this.timeout = timeout;
        this.actionDetail = actionDetail;
        this.cancelListener = cancelListener;
        this.commandListener = commandListener;
    }

    /**
     * The toast is created here but shown only later by ProgressUpdater, which is what the Lint
     * check would flag.
     */
    @SuppressLint("ShowToast")
    @Override
    public void run() {
        this.owner.dialogView = new ButtonDialogHelper(this.owner.talnolorContext.getActivity());
        this.owner.dialogView.setPrimaryButton(Localization.getString("CMD_BACK"), new BackButtonListener(this));
        // Without actionText there is no secondary button, so ActionButtonListener is never
        // attached and resultCode can only become positive.
        if (this.actionText != null) {
            this.owner.dialogView.setSecondaryButton(this.actionText, new ActionButtonListener(this), this.timeout, this.actionDetail);
        }
        this.owner.dialogView.setContentView(this.owner.contentLayout);
        this.owner.dialog = this.owner.dialogView.createDialog();
        this.owner.dialog.setTitle(this.owner.title);
        this.owner.dialog.setOnCancelListener(this.cancelListener);
        this.owner.addItem(this.owner.okCommand);
        this.owner.addItem(this.owner.abortCommand);
        this.owner.setItemListener(this.commandListener);
        // setSize(5) fills five null slots so that elementAt works on every index; ProgressUpdater
        // skips nulls.
        this.owner.messages = new Vector(5);
        this.owner.messages.setSize(5);
        this.owner.toast = Toast.makeText(this.owner.talnolorContext.getActivity(), "", Toast.LENGTH_SHORT);
        // State 0 means the dialog is waiting for OK or abort, before the task starts.
        this.owner.state = 0;
    }
}
