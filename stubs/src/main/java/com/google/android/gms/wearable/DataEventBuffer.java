package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable, so no client for it can be
 * built.
 */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final ArrayList<DataEvent> events = new ArrayList<>();

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
