package de.talnolor.maps.network;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A view holder for items in the network list
 * @see NetworkListAdapter
 */
class NetworkViewHolder {
    /**
     * Each field stays null when the inflated layout lacks that view.
     */
    final NetworkListAdapter owner;
    ImageView image;
    TextView title;
    TextView validation;
    TextView state;
    TextView author;
    ProgressBar progress;

    NetworkViewHolder(NetworkListAdapter owner) {
        this.owner = owner;
    }
}
