package de.talnolor.home.view;

import de.talnolor.android.R;
import de.talnolor.utils.GeoUtils;

/**
 * Updater runnable to run in its own thread when updating the current location string in HomeModuleTakeMeResultView
 */
class TakeMeResultUpdater implements Runnable {

    final HomeModuleTakeMeResultView resultView;

    TakeMeResultUpdater(HomeModuleTakeMeResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void run() {
        // Holds the view's monitor while reading lastLocation and resolving the address.
        synchronized (resultView) {
            // The address is prefixed with the short departure label and a space.
            final String address = resultView.getContext().getString(R.string.haf_departure_short) + " "
                    + GeoUtils.getAddressString(resultView.getContext(), resultView.lastLocation.getGeoPoint());
            resultView.post(new TakeMeResultTextUpdater(this, address));
        }
    }
}
