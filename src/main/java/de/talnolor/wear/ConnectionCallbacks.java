/*
 * Drains WearClient's queue of deferred tasks once the Google API client connects, running each in
 * arrival order; a suspended connection leaves the queue untouched.
 */
package de.talnolor.wear;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final WearClient client;

    ConnectionCallbacks(WearClient client)
    {
        this.client = client;
    }

    @Override
    public void onConnected(Bundle bundle) {
        while (!client.pendingCalls.isEmpty()) client.pendingCalls.poll().run();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
