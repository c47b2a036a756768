/*
 * Forwards clicks on the trip search button to the fragment, which starts a station request for
 * its journey.
 */
package de.talnolor.ui.screens;

import android.view.View;

/**
 * Click listener for the TripSearch click event
 */
class TripSearchClickListener implements View.OnClickListener {
    final JourneyDetailsFragment fragment;

    TripSearchClickListener(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openTripSearch();
    }
}
