package de.talnolor.android.j2me.rms;

/**
 * A record store could not be opened, read, written or deleted.
 */
public class RecordStoreException extends Exception {
    public RecordStoreException() {
        super();
    }

    public RecordStoreException(String message) {
        super(message);
    }
}
