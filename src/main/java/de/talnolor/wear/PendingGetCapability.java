/*
 * Deferred capability lookup, queued while the client is disconnected. run repeats
 * WearClient.getCapability with the stored name and callback; on a connection failure, that same
 * callback gets onUnavailable.
 */
package de.talnolor.wear;

class PendingGetCapability extends WearTask
{
    private String capability;
    private NodesCallback nodesCallback;

    PendingGetCapability(WearClient client, String capability, NodesCallback callback)
    {
        super(client, null);
        this.capability = capability;
        this.nodesCallback = callback;
    }

    @Override
    public void onUnavailable() {
        nodesCallback.onUnavailable();
    }

    @Override
    public void onError(String message)
    {
        nodesCallback.onError(message);
    }

    @Override
    public void run()
    {
        client.getCapability(capability, nodesCallback);
    }
}
