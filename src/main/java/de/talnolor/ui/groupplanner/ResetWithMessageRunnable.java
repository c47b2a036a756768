/*
 * Replaces the group planner rows with a single empty view carrying a message, for errors that
 * arrive when no data exists. It clears loading, hides the footer and refreshes the expand view
 * directly.
 */
package de.talnolor.ui.groupplanner;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class ResetWithMessageRunnable implements Runnable {
    final ControllerListener listener;
    final String message;

    ResetWithMessageRunnable(ControllerListener listener, String message) {
        this.listener = listener;
        this.message = message;

    }

    @Override
    public void run() {
        listener.controller.listAdapter.setText(message);
        listener.controller.adapter.setLoading(false);
        List<View> views = new ArrayList<View>(1);
        views.add(listener.controller.listAdapter.getEmptyView((ViewGroup) null));

        listener.controller.adapter.setViews(views);
        listener.controller.setFooterVisible(false);
        listener.controller.expandView.refresh();
    }
}
