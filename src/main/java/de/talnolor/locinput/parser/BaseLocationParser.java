/*
 * Adapts the AppContextProvider to LocationParser's constructor by passing on the provider's
 * context, and adds the InputParser role.
 */
package de.talnolor.locinput.parser;

import de.talnolor.app.AppContextProvider;
import de.talnolor.search.callback.RequestCallback;

public abstract class BaseLocationParser extends LocationParser
        implements InputParser
{
    public BaseLocationParser(AppContextProvider contextProvider,
            RequestCallback listener, int requestCode)
    {
        super(contextProvider.getContext(), listener, requestCode);
    }
}
