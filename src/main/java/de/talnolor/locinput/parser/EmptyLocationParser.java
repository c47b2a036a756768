/*
 * NDEF parser that only logs each received message in debug builds and delivers no location. It
 * passes request code 0 to its superclass.
 */
package de.talnolor.locinput.parser;

import android.content.Context;
import android.nfc.NdefMessage;
import android.util.Log;

import de.talnolor.search.callback.RequestCallback;
import de.talnolor.utils.AppUtils;

/**
 * This parser does nothing except printing the contents of the NFC tag in debug builds
 */
class EmptyLocationParser extends NdefLocationParser
{
    public EmptyLocationParser(Context context, RequestCallback listener)
    {
        super(context, listener, 0);
    }

    @Override
    public void onNewMessages(NdefMessage[] ndefMessages)
    {
        if (AppUtils.isDebugBuild())
        {
            Log.d("EmptyLocationParser", "onNewMessages()");
            for (NdefMessage message : ndefMessages)
            {
                Log.d("EmptyLocationParser", message.toString());
            }
        }
    }

    @Override
    public boolean hasMimeType()
    {
        return false;
    }

    @Override
    public String getMimeType()
    {
        return null;
    }
}
