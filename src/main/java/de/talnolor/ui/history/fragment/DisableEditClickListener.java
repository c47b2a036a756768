/*
 * Edit-done button handler; leaving edit mode also updates the adapter views and button
 * visibility.
 */
package de.talnolor.ui.history.fragment;

import android.view.View;

class DisableEditClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    DisableEditClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setEditMode(false);
    }

}
