package com.google.android.gms.wearable;

import java.util.Set;

/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public interface CapabilityInfo {
    Set<Node> getNodes();
}
