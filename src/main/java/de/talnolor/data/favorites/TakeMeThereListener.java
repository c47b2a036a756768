package de.talnolor.data.favorites;

/**
 * Told when a TakeMeThereHelper starts and finishes loading its connection.
 */
public interface TakeMeThereListener {

    void onLoadStarted(TakeMeThereHelper helper);

    void onLoadFinished(TakeMeThereHelper helper);
}
