package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public interface CapabilityApi {
    int FILTER_REACHABLE = 1;

    PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter);

    interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }
}
