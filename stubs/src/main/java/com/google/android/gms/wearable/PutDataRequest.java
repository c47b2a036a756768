package com.google.android.gms.wearable;


/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public class PutDataRequest {
    private final String path;
    private final DataMap dataMap;
    private final boolean urgent;

    PutDataRequest(String path, DataMap dataMap, boolean urgent) {
        this.path = path;
        this.dataMap = dataMap;
        this.urgent = urgent;
    }
}
