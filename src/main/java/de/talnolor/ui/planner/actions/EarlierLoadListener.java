/*
 * Turns an edge tap on the overview matrix into a call of the given click listener with the matrix
 * view. Before that call it sets scrollToFirst and puts the matrix into its loading state.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.matrix.OnEdgeTapListener;

class EarlierLoadListener implements OnEdgeTapListener {
    final View.OnClickListener clickListener;
    final ConnectionOverviewScreen screen;

    EarlierLoadListener(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.clickListener = listener;
    }

    @Override
    public void onEdgeTap() {
        // Nothing happens until a connection list has been loaded.
        if (this.screen.connections != null) {
            this.screen.scrollToFirst = true;
            this.screen.matrixView.setLoading(true);
            this.clickListener.onClick(this.screen.matrixView);
        }
    }
}
