package de.talnolor.locinput.parser;

import android.content.Context;

import de.talnolor.search.callback.RequestCallback;

/**
 * Base of the parsers that read locations from NFC tags.
 */
public abstract class NdefLocationParser extends LocationParser
        implements NfcMessageParser, InputParser
{
    public NdefLocationParser(Context context, RequestCallback listener,
            int requestCode)
    {
        super(context, listener, requestCode);
    }
}
