/*
 * Told the new state of a MultiStateToggleButton when it changes.
 */
package de.talnolor.ui.view;

import android.support.annotation.NonNull;

public interface ToggleStateListener {

    void onStateChanged(@NonNull MultiStateToggleButton button, int state);

}
