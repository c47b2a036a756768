package de.talnolor.locinput.parser;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.search.callback.RequestCallback;

public class NfcParserFactory
{
    @NonNull
    public static NfcMessageParser create(Context context,
            RequestCallback listener, int requestCode)
    {
        // The only NFC parser there is; it always uses request code 0.
        return new EmptyLocationParser(context, listener);
    }
}
