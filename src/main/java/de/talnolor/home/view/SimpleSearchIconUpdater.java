/*
 * Sets the current-position button's icon from the location provider's permission state. It uses
 * the normal icon when isGranted() is true and the off icon otherwise, and does nothing when the
 * button is null.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;

/**
 * Runnable updating the current position icon in HomeModuleSimpleSearchView
 */
class SimpleSearchIconUpdater implements Runnable {
    final HomeModuleSimpleSearchView searchView;

    SimpleSearchIconUpdater(HomeModuleSimpleSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        if (searchView.currentPositionButton != null) {
            searchView.currentPositionButton.setImageResource(
                    searchView.locationProvider.isGranted()
                            ? R.drawable.haf_request_currpos
                            : R.drawable.haf_request_currpos_off);
        }
    }
}
