/*
 * Calls the search screen's refreshButtons after each edit of the watched text; the two other
 * callbacks do nothing.
 */
package de.talnolor.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the voice and clear buttons whenever the search text changes.
 */
class InputTextWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    InputTextWatcher(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after the text has changed, so refreshButtons sees the new content.
     */
    @Override
    public void afterTextChanged(Editable s) {
        screen.refreshButtons();
    }
}
