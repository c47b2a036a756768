package de.talnolor.ui.history.view;

import android.view.View;

/**
 * Opens the row's popup menu on a long press and always reports the press as consumed, even when
 * the menu has nothing to show.
 */
class ItemLongClickListener implements View.OnLongClickListener {

    final HistoryItemView view;

    ItemLongClickListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.showPopupMenu();
        return true;
    }
}
