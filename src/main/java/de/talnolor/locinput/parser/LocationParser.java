/*
 * Holds the context, protected so subclasses can use it, together with the result listener and
 * request code, all fixed at construction.
 */
package de.talnolor.locinput.parser;

import android.content.Context;

import de.talnolor.search.callback.RequestCallback;

public abstract class LocationParser
{
    protected final Context context;
    private final RequestCallback listener;
    private final int requestCode;

    public LocationParser(Context context, RequestCallback listener,
            int requestCode)
    {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
    }
}
