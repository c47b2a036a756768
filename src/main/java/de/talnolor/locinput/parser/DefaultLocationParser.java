/*
 * Concrete BaseLocationParser that adds nothing of its own; ParserFactory returns it.
 */
package de.talnolor.locinput.parser;

import de.talnolor.app.AppContextProvider;
import de.talnolor.search.callback.RequestCallback;

class DefaultLocationParser extends BaseLocationParser
{
    public DefaultLocationParser(AppContextProvider contextProvider,
            RequestCallback listener, int requestCode)
    {
        super(contextProvider, listener, requestCode);
    }
}
