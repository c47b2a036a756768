/*
 * Passes a click on a row's delete button to that row's delete confirmation dialog.
 */
package de.talnolor.ui.history.view;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

    final HistoryItemView view;

    DeleteButtonListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showDeleteDialog();
    }
}
