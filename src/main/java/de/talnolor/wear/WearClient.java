/*
 * Wraps a Google API client for the wearable APIs so callers can write and delete data items, get
 * channel streams, open channels and look up capabilities without checking the connection
 * themselves. Each public request first calls ensureConnected. When disconnected, it starts
 * connecting and stores a task in pendingCalls, which ConnectionCallbacks runs on connect and
 * ConnectionFailedListener fails on connection failure. When connected, the request goes to the
 * wearable API, and a per-call ResultCallback returns its result.
 */
package de.talnolor.wear;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class WearClient {

    /**
     * Package-visible so that CapabilityNodesCallback can open channels with it.
     */
    GoogleApiClient apiClient;
    /**
     * Tasks waiting for a connection, in FIFO order; the connection listeners drain it, and this
     * class only adds to it.
     */
    Queue<WearTask> pendingCalls;

    private Context context;

    public WearClient(Context con)
    {
        context = con;
        pendingCalls = new LinkedList<>();
        // Builds the client without connecting; connect() is first called lazily by
        // ensureConnected.
        buildApiClient();
    }

    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new ConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .build();
    }

    /**
     * Starts connecting if necessary.
     * @return true if the client is already connected
     */
    private boolean ensureConnected()
    {
        if (!apiClient.isConnected())
        {
            apiClient.connect();
            return false;
        }
        return true;
    }

    private synchronized void runWhenConnected(WearTask task)
    {
        // Rechecks the connection under the lock: if it completed after ensureConnected, the task
        // runs at once rather than waiting in a queue that may already have been drained.
        if (apiClient.isConnected()) task.run();
        else pendingCalls.add(task);
    }

    public void putDataItem(PutDataMapRequest request, WearResultCallback callback)
    {
        if (!ensureConnected())
        {
            runWhenConnected(new WearRequestTask(this, request, callback));
            return;
        }
        Wearable.DataApi.putDataItem(apiClient, request.asPutDataRequest())
                .setResultCallback(new PutDataCallback(this, callback));
    }

    public void deleteDataItems(Uri path, boolean prefix, WearResultCallback callback)
    {
        if (!ensureConnected())
        {
            runWhenConnected(new WearUriTask(this, path, prefix, callback));
            return;
        }
        // FILTER_PREFIX deletes every item whose path starts with the given one; 0 deletes only
        // the exact path.
        int flags = prefix?DataApi.FILTER_PREFIX:0;
        Wearable.DataApi.deleteDataItems(apiClient, path, flags)
                .setResultCallback(new DeleteDataCallback(this, callback));
    }

    public void getInputStream(Channel channel, @NonNull WearResultCallback callback)
    {
        // A null channel fails at once through onError, without touching the connection.
        if (channel==null)
        {
            callback.onError("channel==null");
            return;
        }
        if (!ensureConnected())
        {
            runWhenConnected(new WearChannelOpenTask(this, channel, callback));
            return;
        }
        channel.getInputStream(apiClient)
                .setResultCallback(new InputStreamCallback(this, callback));
    }

    public void getOutputStream(Channel channel, @NonNull WearResultCallback callback)
    {
        if (channel==null)
        {
            callback.onError("channel==null");
            return;
        }
        if (!ensureConnected())
        {
            runWhenConnected(new WearChannelReceiveTask(this, channel, callback));
            return;
        }
        channel.getOutputStream(apiClient)
                .setResultCallback(new OutputStreamCallback(this, callback));
    }

    public void openChannel(String channel, @NonNull WearResultCallback callback)
    {
        if (!ensureConnected())
        {
            runWhenConnected(new PendingOpenChannel(this, channel, callback));
            return;
        }
        // Opening goes through nodes advertising the channel_provider capability;
        // CapabilityNodesCallback then opens the channel and OpenChannelCallback reports the
        // result.
        getCapability("channel_provider", new CapabilityNodesCallback(this, channel, callback));
    }

    public void closeChannel(Channel channel, int error) {
        // While disconnected, closing is skipped rather than queued.
        if (apiClient!=null && apiClient.isConnected()) channel.close(apiClient, error);
    }

    public void getCapability(String capability, NodesCallback callback)
    {
        if (!ensureConnected()) {
            // Queued directly on pendingCalls; it runs when onConnected drains the queue.
            pendingCalls.add(new PendingGetCapability(this, capability, callback));
            return;
        }
        // FILTER_REACHABLE limits the answer to nodes currently reachable.
        Wearable.CapabilityApi.getCapability(apiClient, capability, CapabilityApi.FILTER_REACHABLE)
                .setResultCallback(new GetCapabilityCallback(this, callback));
    }

    /**
     * Returns the id of the first nearby node, or of the last node if none is nearby.
     */
    public static String findNearbyNodeId(Set<Node> nodes)
    {
        // An empty set returns null. Example: nodes A, B, C with only B nearby give B; with none
        // nearby they give C, the last in the set's iteration order.
        String bestId = null;
        for (Node node:nodes)
        {
            if (node.isNearby())
            {
                bestId = node.getId();
                break;
            }
            else bestId = node.getId();
        }
        return bestId;
    }
}
