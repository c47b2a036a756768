/*
 * Runs on the main looper and makes the drawer re-read the push store, then restyle its push row
 * using the broadcast's context.
 */
package de.talnolor.app.menu;

import android.content.Context;

class PushRefreshRunnable implements Runnable
{
    final PushUpdateReceiver receiver;
    final Context context;

    PushRefreshRunnable(PushUpdateReceiver receiver, Context context)
    {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run()
    {
        this.receiver.drawer.refreshPushState(this.context);
    }
}
