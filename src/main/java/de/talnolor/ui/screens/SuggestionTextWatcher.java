package de.talnolor.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the suggestions by the typed text, unless suggestions are switched off while a text is
 * restored.
 */
class SuggestionTextWatcher implements TextWatcher {
    final LocationSearchScreen screen;

    SuggestionTextWatcher(LocationSearchScreen screen) {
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
        if (screen.suggestionsEnabled) {
            screen.suggestionAdapter.getFilter().filter(s.toString());
        }
    }
}
