package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public interface ChannelApi {
    PendingResult<OpenChannelResult> openChannel(GoogleApiClient client, String nodeId, String path);

    interface OpenChannelResult extends Result {
        Channel getChannel();
    }

    interface ChannelListener {
        void onChannelOpened(Channel channel);
    }
}
