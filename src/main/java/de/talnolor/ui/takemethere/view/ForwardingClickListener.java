/*
 * Shared click handler for all item views of a TakeMeThereView. It passes the clicked item's
 * location and name to the owner's selection listener.
 */
package de.talnolor.ui.takemethere.view;

import android.view.View;

/**
 * Forwards item clicks to the selection listener.
 */
class ForwardingClickListener implements View.OnClickListener {
    final TakeMeThereView owner;

    ForwardingClickListener(TakeMeThereView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other kind of view are ignored, as are clicks while no selection listener
        // is set.
        if (view instanceof TakeMeThereItemView && owner.selectionListener != null) {
            owner.selectionListener.onItemSelected(view,
                    (((TakeMeThereItemView) view).getItem().getLocation()),
                    (((TakeMeThereItemView) view).getItem().getName()));

        }
    }
}
