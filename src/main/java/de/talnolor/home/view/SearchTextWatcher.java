package de.talnolor.home.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the voice and clear buttons of the one-field search in step with the text.
 */
class SearchTextWatcher implements TextWatcher {

    final HomeModuleOneFieldSearchView view;

    SearchTextWatcher(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.appManager != null) {
            view.refreshVoiceButton();
        }
    }
}
