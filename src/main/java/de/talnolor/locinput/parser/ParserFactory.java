/*
 * Factory for location parsers: create always returns a new DefaultLocationParser built from the
 * given arguments.
 */
package de.talnolor.locinput.parser;

import android.support.annotation.NonNull;

import de.talnolor.app.AppContextProvider;
import de.talnolor.search.callback.RequestCallback;

public class ParserFactory
{
    @NonNull
    public static BaseLocationParser create(AppContextProvider contextProvider,
            RequestCallback listener, int requestCode)
    {
        return new DefaultLocationParser(contextProvider, listener, requestCode);
    }
}
