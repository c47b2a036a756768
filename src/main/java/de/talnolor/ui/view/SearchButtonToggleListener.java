/*
 * Reports a click to the button's search listener with the button's current offline-checked state,
 * and does nothing if no listener is set.
 */
package de.talnolor.ui.view;

import android.view.View;

class SearchButtonToggleListener implements View.OnClickListener {
    final OnlineOfflineSearchButton button;

    SearchButtonToggleListener(OnlineOfflineSearchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.searchListener != null) {
            button.searchListener.onViewToggled(button, button.isOfflineChecked());
        }
    }
}
