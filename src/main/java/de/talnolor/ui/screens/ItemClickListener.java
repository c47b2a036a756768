/*
 * Routes stop-list clicks: a tap on the button_journey_location_abo view opens the location dialog
 * for that row, and any other tap goes to the fragment's stop click listener.
 */
package de.talnolor.ui.screens;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.view.ItemSelectListener;

/**
 * Internal listener to react on click events for the stops in the stop list
 */
class ItemClickListener implements ItemSelectListener {
    final JourneyDetailsFragment fragment;

    ItemClickListener(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View v, int position) {
        if (v != null && v.getId() == R.id.button_journey_location_abo) {
            fragment.openLocationDialog(position);
        } else if (fragment.listener != null) {
            // Ignored when no listener has been set through setListener.
            fragment.listener.onStopClick(fragment.stopAdapter.getStop(position, parent), v);
        }
    }
}
