/*
 * Hides an edge button of the overview screen after a first or last connection has been appended.
 * forward true hides firstButton, and false hides lastButton. INVISIBLE keeps the layout space.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final SearchResultListener owner;
    final boolean forward;

    HideProgressRunnable(SearchResultListener listener, boolean forward) {
        this.owner = listener;
        this.forward = forward;
    }

    @Override
    public void run() {
        if (forward) {
            owner.owner.firstButton.setVisibility(View.INVISIBLE);
        } else {
            owner.owner.lastButton.setVisibility(View.INVISIBLE);
        }
    }

}
