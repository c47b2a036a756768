/*
 * Runnable that creates a new progress dialog on the owning screen. The dialog's cancel action is
 * wired to PushCenterProgressCancelListener, which reaches the screen again through this task.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;

class CreatePushCenterProgressDialogTask
        implements Runnable
{
    final PushCenterScreen owner;

    CreatePushCenterProgressDialogTask(PushCenterScreen screen)
    {
        owner = screen;
    }

    @Override
    public void run()
    {
        owner.progressDialog = new ProgressDialog(owner.getContext());
        owner.progressDialog.setOnCancelListener(new PushCenterProgressCancelListener(this));
    }
}
