/*
 * Passes a tap on the scroll button for earlier connections to the scroll listener, whichever view
 * was tapped.
 */
package de.talnolor.ui.groupplanner;

import android.view.View;

class EarlierClickListener implements View.OnClickListener {
    final GroupPlannerAdapter adapter;
    final ScrollListener listener;

    EarlierClickListener(GroupPlannerAdapter adapter, ScrollListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onEarlier();
    }
}
