/*
 * Caches the icon, name and distance views of one list row; StationAdapter fills the fields after
 * construction and stores the holder as the row's tag.
 */
package de.talnolor.maps.screen;

import android.widget.ImageView;
import android.widget.TextView;

class StationViewHolder {
    final MapListFragment fragment;

    ImageView icon;
    TextView name;
    TextView distance;

    StationViewHolder(MapListFragment fragment) {
        this.fragment = fragment;
    }
}
