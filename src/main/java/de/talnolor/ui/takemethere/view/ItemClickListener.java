/*
 * Each TakeMeThereItemView installs this internal click handler on itself. It ignores the clicked
 * view and calls handleClick on the item it was built with.
 */
package de.talnolor.ui.takemethere.view;

import android.view.View;

/**
 * Forwards to the item directly.
 */
class ItemClickListener implements View.OnClickListener {
    final TakeMeThereItemView item;

    ItemClickListener(TakeMeThereItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.handleClick();
    }
}
