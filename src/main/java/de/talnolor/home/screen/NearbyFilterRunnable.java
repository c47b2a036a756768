/*
 * Applies a product filter to the departure adapter. If the adapter reports matches, the list is
 * shown with an empty message; otherwise the list is hidden and the no-result-for-filter hint
 * appears. Both outcomes go through showMessage.
 */
package de.talnolor.home.screen;

import de.talnolor.android.R;

class NearbyFilterRunnable implements Runnable {

    final NearbyDeparturesFragment fragment;
    final int index;

    NearbyFilterRunnable(NearbyDeparturesFragment parent, int productsFilter) {
        fragment = parent;
        index = productsFilter;
    }

    @Override
    public void run() {
        if(fragment.productsAdapter.applyProductFilter(index)) {
            fragment.showMessage(true, "");
        }
        else {
            fragment.showMessage(false, fragment.app.getContext().
                    getResources().getString(R.string.haf_hint_stationlist_no_result_matching_filter));
        }

    }
}
