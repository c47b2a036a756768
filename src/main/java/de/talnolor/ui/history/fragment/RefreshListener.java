/*
 * Confirmation callback: a positive answer trims the history and refreshes the fragment, a
 * negative one does nothing.
 */
package de.talnolor.ui.history.fragment;

import de.talnolor.main.StateListener;

class RefreshListener implements StateListener {

    final HistoryFragment fragment;

    RefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean positive, int actionCode) {
        if (positive) {
            fragment.history.trim();
            fragment.refresh();
        }
    }

}
