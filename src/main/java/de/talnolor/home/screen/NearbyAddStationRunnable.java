/*
 * Runs on the UI thread for each departure result. It puts the result into the page's adapter,
 * then re-applies the adapter's current product filter so the list or the no-match hint reflects
 * the new data.
 */
package de.talnolor.home.screen;

import de.talnolor.data.Fare;

class NearbyAddStationRunnable implements Runnable {

    final NearbyProductsCallback callback;
    final Fare result;

    NearbyAddStationRunnable(NearbyProductsCallback parent, Fare fare) {
        callback = parent;
        result = fare;
    }

    @Override
    public void run() {
        callback.fragment.productsAdapter.setDepartures(result);

        // apply the products filter
        callback.fragment.applyFilter(callback.fragment.productsAdapter.getProductFilter());
    }
}
