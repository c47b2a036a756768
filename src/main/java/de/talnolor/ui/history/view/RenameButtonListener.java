package de.talnolor.ui.history.view;

import android.view.View;

/**
 * Passes a click on a row's rename button to that row's rename dialog.
 */
class RenameButtonListener implements View.OnClickListener {

    final HistoryItemView view;

    RenameButtonListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showRenameDialog();
    }

}
