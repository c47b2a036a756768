/*
 * Told that a view was toggled, with the resulting boolean state.
 */
package de.talnolor.ui.view;

import android.view.View;

public interface ViewToggleListener {
    void onViewToggled(View view, boolean state);
}
