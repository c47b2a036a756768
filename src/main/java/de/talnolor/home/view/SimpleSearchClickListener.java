/*
 * Opens the app's system settings screen through AppUtils.openAppSettings with the search view's
 * context whenever the indicator is clicked; the clicked view is ignored.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.utils.AppUtils;

/**
 * Listener for inactive location provider indicator in HomeModuleSimpleSearchView
 */
class SimpleSearchClickListener implements View.OnClickListener {
    final HomeModuleSimpleSearchView searchView;

    SimpleSearchClickListener(HomeModuleSimpleSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(searchView.getContext());
    }
}
