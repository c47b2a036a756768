/*
 * Delete button handler that goes through the fragment's confirmation dialog rather than trimming
 * the history directly.
 */
package de.talnolor.ui.history.fragment;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    DeleteClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getRequest();
    }

}
