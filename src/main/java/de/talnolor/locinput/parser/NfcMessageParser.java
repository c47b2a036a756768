package de.talnolor.locinput.parser;

import android.nfc.NdefMessage;

/**
 * Reads the messages of a discovered NFC tag.
 */
public interface NfcMessageParser
{
    /**
     * @return true if the parser only accepts tags of {@link #getMimeType()}
     */
    boolean hasMimeType();

    String getMimeType();

    void onNewMessages(NdefMessage[] ndefMessages);
}
