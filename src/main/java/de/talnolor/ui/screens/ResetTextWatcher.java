package de.talnolor.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches suggestions on again once the restored text has been set, so only later typing
 * filters them; it then removes itself.
 */
class ResetTextWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    ResetTextWatcher(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        screen.suggestionsEnabled = true;
        screen.inputField.removeTextChangedListener(this);
    }
}
