package de.talnolor.search.callback;

import de.talnolor.data.Location2;

/**
 * Takes a picked location into a request, by the mode it was picked for (start, target, via, ...).
 * A location picked from a list comes back the same way.
 */
public interface HistoryProvider extends RequestCallback {

    void update(Location2 location, int mode);

    @Override
    default void onResult(Location2 loc, int mode) {
        update(loc, mode);
    }
}
