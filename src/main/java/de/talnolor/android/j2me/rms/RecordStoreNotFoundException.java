package de.talnolor.android.j2me.rms;

/**
 * The named record store does not exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {
    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
