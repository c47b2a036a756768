/*
 * Edit button handler; entering edit mode also updates the adapter views and button visibility.
 */
package de.talnolor.ui.history.fragment;

import android.view.View;

class EnableEditClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    EnableEditClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setEditMode(true);
    }

}
