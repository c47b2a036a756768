/*
 * Broadcast receiver that reloads the push center screen's items on every intent it receives. It
 * reads neither the intent's action nor its extras.
 */
package de.talnolor.notification.old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateBroadcastReceiver
    extends BroadcastReceiver
{
    final PushCenterScreen owner;

    UpdateBroadcastReceiver(PushCenterScreen screen)
    {
        super();
        owner = screen;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        owner.reloadItems();
    }
}
