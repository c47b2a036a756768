/*
 * Binds one station item to a view's click, forwarding both to the activity.
 */
package de.talnolor.ar;

import android.view.View;

/**
 * Selects the tapped station (or entrance).
 */
class ItemClickListener implements View.OnClickListener {
    final ARActivity activity;
    /**
     * Fixed at construction; each item's view gets its own listener instance.
     */
    final StationItem item;

    ItemClickListener(ARActivity activity, StationItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.selectItem(item, view);
    }
}
