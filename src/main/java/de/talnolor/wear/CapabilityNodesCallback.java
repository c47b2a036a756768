/*
 * Second step of opening a channel. It receives the reachable nodes from a capability lookup,
 * picks one with WearClient.findNearbyNodeId and opens the named channel on it, and
 * OpenChannelCallback handles the outcome. Unavailability and lookup errors go straight to the
 * caller's callback.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.Set;

class CapabilityNodesCallback implements NodesCallback
{
    final WearClient client;
    final String channelName;
    final WearResultCallback callback;

    CapabilityNodesCallback(WearClient client, String channelName, WearResultCallback callback)
    {
        this.client = client;
        this.channelName = channelName;
        this.callback = callback;
    }

    @Override
    public void onNodes(Set<Node> nodes) {
        // An empty set yields a null id here.
        String nodeId = WearClient.findNearbyNodeId(nodes);
        Wearable.ChannelApi.openChannel(client.apiClient, nodeId, channelName)
                .setResultCallback(new OpenChannelCallback(this));
    }

    @Override
    public void onUnavailable() {
        callback.onUnavailable();
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }

}
