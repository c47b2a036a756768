/*
 * Reports a click on the search button to its search listener, always with state true. Without a
 * listener the click is ignored.
 */
package de.talnolor.ui.view;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {

    final OnlineOfflineSearchButton button;

    SearchButtonClickListener(OnlineOfflineSearchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.searchListener != null) {
            button.searchListener.onViewToggled(button, true);
        }
    }
}
