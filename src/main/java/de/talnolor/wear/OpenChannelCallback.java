/*
 * Final step of WearClient.openChannel: takes the result of opening the channel and forwards it,
 * without checking its status, to the callback held by the owning CapabilityNodesCallback.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.ChannelApi;

class OpenChannelCallback implements ResultCallback
{
    final CapabilityNodesCallback owner;

    OpenChannelCallback(CapabilityNodesCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(Result result) {
        handleResult((ChannelApi.OpenChannelResult)result);
    }

    public void handleResult(ChannelApi.OpenChannelResult result)
    {
        owner.callback.onResult(result);
    }
}
