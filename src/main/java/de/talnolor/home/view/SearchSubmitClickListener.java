/*
 * Starts the search on a submit click only if the input field holds at least one character; empty
 * or null text is ignored.
 */
package de.talnolor.home.view;

import android.view.View;

/*package-local*/ class SearchSubmitClickListener implements View.OnClickListener {

    final HomeModuleOneFieldSearchView view;

    SearchSubmitClickListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    public void onClick(View view) {
        if (this.view.inputField.getText() != null && this.view.inputField.getText().length() > 0) {
            this.view.startSearch();
        }
    }
}
