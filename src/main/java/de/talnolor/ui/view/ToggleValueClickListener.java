/*
 * Sets a MultiStateToggleButton to the fixed value given at construction whenever the clicked view
 * is tapped.
 */
package de.talnolor.ui.view;

import android.view.View;

class ToggleValueClickListener implements View.OnClickListener {
    final MultiStateToggleButton button;
    final int value;

    ToggleValueClickListener(MultiStateToggleButton button, int value) {
        this.button = button;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        button.setValue(value);
    }
}
