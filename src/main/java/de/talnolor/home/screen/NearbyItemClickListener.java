/*
 * A tap on any departure row, whatever its position or id, does the same as a tap on the page: it
 * opens the full departure table through loadDepartures(true).
 */
package de.talnolor.home.screen;

import android.view.View;
import android.widget.AdapterView;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyDeparturesFragment fragment;

    NearbyItemClickListener(NearbyDeparturesFragment parent) {
        fragment = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // show the whole table
        fragment.loadDepartures(true);
    }
}
