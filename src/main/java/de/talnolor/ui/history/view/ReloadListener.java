/*
 * Opens the history item when the listener reports true; a false report and the integer argument
 * are ignored.
 */
package de.talnolor.ui.history.view;

import de.talnolor.main.StateListener;

class ReloadListener implements StateListener {
    final HistoryItemView view;

    ReloadListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(boolean b, int i) {
        if (b) {
            view.openItem();
        }
    }
}
