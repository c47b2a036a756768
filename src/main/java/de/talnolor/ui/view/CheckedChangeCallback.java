package de.talnolor.ui.view;

import android.view.View;

/**
 * Interface for checked state change events
 */
public interface CheckedChangeCallback {
    /**
     * Checked state changed callback
     * @param view changed view
     * @param isChecked new checked state
     */
     void onCheckedChange(View view, boolean isChecked);
}
