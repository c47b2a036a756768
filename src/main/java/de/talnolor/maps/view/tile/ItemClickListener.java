package de.talnolor.maps.view.tile;

import de.talnolor.maps.overlay.Overlay;

/**
 * Told when the info window of an overlay is clicked.
 */
public interface ItemClickListener {
    void onItemClick(Overlay overlay);
}
