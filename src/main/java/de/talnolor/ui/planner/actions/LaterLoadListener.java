/*
 * Turns a later-tap on the overview matrix into a call of the given click listener with the matrix
 * view. Before that call it sets scrollToLast and puts the matrix into its loading state.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.matrix.OnLaterTapListener;

class LaterLoadListener implements OnLaterTapListener {
    final View.OnClickListener clickListener;
    final ConnectionOverviewScreen screen;

    LaterLoadListener(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.clickListener = listener;
    }

    @Override
    public void onLaterTap() {
        // Nothing happens until a connection list has been loaded.
        if (this.screen.connections != null) {
            this.screen.scrollToLast = true;
            this.screen.matrixView.setLoading(true);
            this.clickListener.onClick(this.screen.matrixView);
        }
    }
}
