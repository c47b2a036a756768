/*
 * Attached to the planner dialog, this listener cancels the pending CancelableRequest when the
 * dialog is cancelled, so the network call stops along with it.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

import de.talnolor.data.request2.CancelableRequest;

class PlannerCancelListener
        implements android.content.DialogInterface.OnCancelListener
{
    final PushCenterScreen owner;
    final CancelableRequest request;

    PlannerCancelListener(PushCenterScreen screen, CancelableRequest request)
    {
        owner = screen;
        this.request = request;
    }
    @Override
    public void onCancel(DialogInterface dialog)
    {
        request.cancel();
    }
}
