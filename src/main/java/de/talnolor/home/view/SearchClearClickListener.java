/*
 * Clears the one-field search input, then refreshes the voice button so it matches the now empty
 * field.
 */
package de.talnolor.home.view;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final HomeModuleOneFieldSearchView view;

    SearchClearClickListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.inputField.setText("");
        view.refreshVoiceButton();
    }
}
