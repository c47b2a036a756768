/*
 * Each TakeMeThereItemView installs this long-click handler on itself to open that item's route
 * screen.
 */
package de.talnolor.ui.takemethere.view;

import android.view.View;

/**
 * Forwards to the item directly.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final TakeMeThereItemView item;

    ItemLongClickListener(TakeMeThereItemView item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        item.openRoute();
        // Returning true consumes the long click, so Android performs no normal click after it.
        return true;
    }
}
