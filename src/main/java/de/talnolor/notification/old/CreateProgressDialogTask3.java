package de.talnolor.notification.old;

import android.app.ProgressDialog;

/**
 * Creates the screen's progress dialog. Cancelling it cancels the screen's current progressHandle,
 * if there is one.
 */
class CreateProgressDialogTask3
        implements Runnable
{
    final PushCenterScreen owner;

    CreateProgressDialogTask3(PushCenterScreen screen)
    {
        owner = screen;
    }

    @Override
    public void run()
    {
        owner.progressDialog = new ProgressDialog(owner.getContext());
        owner.progressDialog.setOnCancelListener(new ProgressCancelListener3(this));
    }
}
