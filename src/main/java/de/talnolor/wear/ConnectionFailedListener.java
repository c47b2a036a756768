/*
 * When the Google API client fails to connect, empties WearClient's queue of deferred tasks,
 * telling each one through onUnavailable instead of running it.
 */
package de.talnolor.wear;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final WearClient client;

    ConnectionFailedListener(WearClient client)
    {
        this.client = client;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        while (!client.pendingCalls.isEmpty()) client.pendingCalls.poll().onUnavailable();
    }
}
