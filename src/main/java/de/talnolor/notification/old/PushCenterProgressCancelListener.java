/*
 * Cancel listener for the push center progress dialog. It reaches the screen through the task that
 * created the dialog, and cancels the screen's progress handle only when one is set.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

class PushCenterProgressCancelListener
    implements DialogInterface.OnCancelListener
{
    final CreatePushCenterProgressDialogTask parent;

    PushCenterProgressCancelListener(CreatePushCenterProgressDialogTask task)
    {
        parent = task;
    }
    @Override
    public void onCancel(DialogInterface dialog)
    {
        if(parent.owner.progressHandle != null){
            parent.owner.progressHandle.cancel();   
        }
    }
}
