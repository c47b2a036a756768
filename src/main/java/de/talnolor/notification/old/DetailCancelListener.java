/*
 * Cancels the detail view's current HTTP request when that view's progress dialog is cancelled, so
 * searchTask must already be set.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

class DetailCancelListener
    implements DialogInterface.OnCancelListener
{
    final PushNotificationDetailView owner;

    DetailCancelListener(PushNotificationDetailView view)
    {
        owner = view;
    }
    @Override
    public void onCancel(DialogInterface dialog)
    {
        owner.searchTask.cancel();
    }
}
