/*
 * Callback that receives a location together with an int mode.
 */
package de.talnolor.search.callback;

import de.talnolor.data.Location2;

public interface RequestCallback {
    void onResult(Location2 loc, final int mode);
}
