/*
 * Applies a loading state on the UI thread: the empty view is disabled while loading, and the
 * swipe spinner is switched only when the layout exists, its state differs and the fragment is
 * attached, which getResources needs.
 */
package de.talnolor.ui.screens;

import android.util.TypedValue;

class RefreshStateRunnable implements Runnable {
    final NearbyLocationsScreen screen;
    final boolean loading;

    RefreshStateRunnable(NearbyLocationsScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        screen.resultList.setEmptyViewEnabled(!loading);
        if (screen.refreshLayout != null && screen.refreshLayout.isRefreshing() != loading && screen.isAdded()) {
            // 24 dp converted to pixels and truncated, for example 48 at density 2.0 or 36 at
            // density 1.5.
            int refreshViewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, screen.getResources().getDisplayMetrics());
            screen.refreshLayout.setProgressViewOffset(false, 0, refreshViewSize);
            screen.refreshLayout.setRefreshing(loading);
        }
    }
}
