package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Unpacks a capability lookup into its node set. The nodes are only reachable ones, because
 * getCapability asks for FILTER_REACHABLE.
 */
class GetCapabilityCallback implements ResultCallback
{
    final WearClient client;
    final NodesCallback callback;

    GetCapabilityCallback(WearClient client, NodesCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        handleResult((CapabilityApi.GetCapabilityResult)result);
    }

    public void handleResult(CapabilityApi.GetCapabilityResult result)
    {
        // A failed lookup (not connected, timed out) carries no capability, so only the error is
        // passed on. onUnavailable of the NodesCallback is not called from here.
        if (!result.getStatus().isSuccess())
        {
            callback.onError(result.getStatus().toString());
            return;
        }
        CapabilityInfo capabilityInfo = result.getCapability();
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        callback.onNodes(connectedNodes);
    }

}
