/*
 * A tap on the nearby departures page opens the full departure table for its location through
 * loadDepartures(true).
 */
package de.talnolor.home.screen;

import android.view.View;

class NearbyClickListener implements View.OnClickListener {

    final NearbyDeparturesFragment fragment;

    NearbyClickListener(NearbyDeparturesFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View view) {
        // open the overview
        fragment.loadDepartures(true);
    }

}
