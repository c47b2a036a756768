/*
 * Takes an intent carrying discovered NDEF messages, copies its parcelable array into an
 * NdefMessage array and passes that to the controller's result handler.
 */
package de.talnolor.locinput.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import de.talnolor.app.IntentHandler;

/**
 * Receives the NDEF_DISCOVERED intents registered by NfcController and hands the tag's messages to
 * its parser.
 */
class NdefIntentHandler implements IntentHandler
{
    final NfcController controller;

    NdefIntentHandler(NfcController controller)
    {
        this.controller = controller;
    }

    @Override
    public void handleIntent(Intent intent)
    {
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // An intent without the messages extra is ignored, and the handler is not called.
        if (raw == null)
        {
            return;
        }
        // A typed array is built because the extra comes back as Parcelable[].
        NdefMessage[] messages = new NdefMessage[raw.length];
        for (int i = 0; i < raw.length; i++)
        {
            messages[i] = (NdefMessage) raw[i];
        }
        controller.resultHandler.onNewMessages(messages);
    }
}
