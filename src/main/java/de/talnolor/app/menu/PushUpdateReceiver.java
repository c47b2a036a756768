/*
 * Listens for push view updates on behalf of TalnolorDrawerProvider and schedules a refresh of the
 * drawer's push row.
 */
package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class PushUpdateReceiver extends BroadcastReceiver
{
    final TalnolorDrawerProvider drawer;

    PushUpdateReceiver(TalnolorDrawerProvider drawer)
    {
        this.drawer = drawer;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // pushBadge stays unset until the adapter draws the push row. The refresh is posted to the
        // main looper because it changes views.
        if (this.drawer.pushBadge != null)
        {
            (new Handler(Looper.getMainLooper())).post(new PushRefreshRunnable(this, context));
        }

    }
}
