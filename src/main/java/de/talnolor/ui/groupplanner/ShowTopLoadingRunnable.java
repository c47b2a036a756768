/*
 * Shows or hides the adapter's top loading row when run, so the change can be posted to the view's
 * thread.
 */
package de.talnolor.ui.groupplanner;

import android.view.View;

class ShowTopLoadingRunnable implements Runnable {
    final GroupPlannerAdapter adapter;
    final boolean show;

    ShowTopLoadingRunnable(GroupPlannerAdapter adapter, boolean show) {
        this.adapter = adapter;
        this.show = show;
    }

    @Override
    public void run() {
        // GONE, not INVISIBLE, so a hidden row takes no space.
        adapter.loadingTop.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
