/*
 * Clears the search field through setText with an empty string and no selection, which also
 * refreshes the voice and clear buttons.
 */
package de.talnolor.ui.screens;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final LocationSearchScreen screen;

    SearchClearClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View btn) {
        this.screen.setText("", false);
    }
}
