/*
 * Handles taps on list rows: when the map offers mode options, it shows the tapped item's location
 * on the map screen with a flyout, then sets the map mode to the current one.
 */
package de.talnolor.maps.screen;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Location2;

class StationClickListener implements AdapterView.OnItemClickListener {

    final MapListFragment fragment;

    StationClickListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int index, long id) {
        // Checked again at click time, not only when the listener is attached.
        if (fragment.mapSettings.hasModeOptions()) {
            Location2 item = fragment.adapter.getStation(index).getLocation();
            fragment.mapScreen.showLocation(item, true);
            fragment.mapSettings.setMapMode(fragment.mapSettings.getCurrentMode());
        }
    }
}
