/*
 * Starts the one-field search from the keyboard, but only when instant search is enabled.
 */
package de.talnolor.home.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/*package-local*/ class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final HomeModuleOneFieldSearchView view;

    SearchEditorActionListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean used = false;
        if (view.instantSearch) {
            // Either the IME search action or a hardware search key triggers the search; event can
            // be null for IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                view.startSearch();
                used = true;
            }
        }
        // Returning false when no search started lets the editor apply its default handling.
        return used;
    }
}
