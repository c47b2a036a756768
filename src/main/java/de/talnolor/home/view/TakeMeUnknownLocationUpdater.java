package de.talnolor.home.view;

import de.talnolor.android.R;

/**
 * Runnable to set the current location name to "unknown" in HomeModuleTakeMeResultView
 */
class TakeMeUnknownLocationUpdater implements Runnable {
    final HomeModuleTakeMeResultView resultView;

    TakeMeUnknownLocationUpdater(HomeModuleTakeMeResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void run() {
        // Sets the unknown label without changing visibility, unlike TakeMeResultTextUpdater.
        if (resultView.originView != null) {
            resultView.originView.setText(R.string.haf_location_unknown);
        }
    }
}
