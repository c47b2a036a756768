package com.google.android.gms.wearable;


/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }
}
