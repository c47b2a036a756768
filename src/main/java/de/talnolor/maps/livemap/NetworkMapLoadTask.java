/*
 * Background job started by NetworkMapManager.update: it first loads the locally available plan
 * index, then lets the manager decide whether to download a newer index online, passing on the
 * listener and the force flag.
 */
package de.talnolor.maps.livemap;

import android.content.Context;

import de.talnolor.data.listeners.ConnectionUpdateListener;

final class NetworkMapLoadTask implements Runnable
{

    final Context context;

    final ConnectionUpdateListener listener;

    final boolean force;

    NetworkMapLoadTask(Context context, ConnectionUpdateListener listener, boolean force)
    {
        this.context = context;
        this.listener = listener;
        this.force = force;
    }

    @Override
    public void run()
    {
        NetworkMapManager manager = NetworkMapManager.getInstance(context);
        manager.loadIndex();
        manager.downloadOnline(listener, force);
    }
}
