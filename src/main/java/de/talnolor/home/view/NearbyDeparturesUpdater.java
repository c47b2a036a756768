/*
 * Applies one display state to the nearby departures view. It triggers loading, shows or hides the
 * filter bar, and switches between the error text and the pager before resetting the pager.
 */
package de.talnolor.home.view;

import android.view.View;

class NearbyDeparturesUpdater implements Runnable {
    final HomeModuleNearbyDeparturesView view;
    final boolean showProgress;
    final boolean showHint;
    final boolean hideText;
    final String text;

    NearbyDeparturesUpdater(HomeModuleNearbyDeparturesView view, boolean showProgress, boolean showHint, boolean hideText, String text) {
        this.view = view;
        this.showProgress = showProgress;
        this.showHint = showHint;
        this.hideText = hideText;
        this.text = text;
    }

    @Override
    public void run() {
        // showProgress selects loadData; otherwise loadDataInBackground is used.
        if (showProgress) {
            view.loadData();
        } else {
            view.loadDataInBackground();
        }
        // The filter bar is shown only if showHint and the static showFilter flag are both set.
        // Otherwise an existing bar is made INVISIBLE, which keeps its space.
        if (showHint && HomeModuleNearbyDeparturesView.showFilter && view.filterBar != null) {
            view.filterBar.setVisibility(View.VISIBLE);
        } else if (view.filterBar != null) {
            view.filterBar.setVisibility(View.INVISIBLE);
        }
        // hideText shows the pager and hides the error text; otherwise text is shown in the error
        // view and the pager is hidden.
        if (hideText) {
            if (view.errorText != null) {
                view.errorText.setVisibility(View.GONE);
            }
            view.setPagerVisible(true);
        } else {
            if (view.errorText != null) {
                view.errorText.setVisibility(View.VISIBLE);
                view.errorText.setText(text);
            }
            view.setPagerVisible(false);
        }
        view.resetPager(true);
    }
}
