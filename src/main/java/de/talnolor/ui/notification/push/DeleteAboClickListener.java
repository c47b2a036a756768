/*
 * Handles the OK button of the subscription delete dialog. It asks the fragment's subscription
 * list to delete the subscription ID held by the dialog task, and ignores which button was passed.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;

class DeleteAboClickListener implements DialogInterface.OnClickListener {
    final DeleteAboDialogRunnable dialogRunnable;

    DeleteAboClickListener(DeleteAboDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogRunnable.fragment.subscriptionList.deletePushAbo(this.dialogRunnable.subscriptionID);
    }
}
