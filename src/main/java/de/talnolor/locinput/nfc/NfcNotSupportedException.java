package de.talnolor.locinput.nfc;

/**
 * Thrown when an NfcController is created on a device or build without usable NFC.
 */
public class NfcNotSupportedException extends RuntimeException
{
    public NfcNotSupportedException(String message)
    {
        super(message);
    }
}
