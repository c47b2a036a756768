package de.talnolor.maps.view.tile;

import de.talnolor.maps.overlay.Overlay;

/**
 * Told when an overlay (a marker) is tapped; true if the tap was handled.
 */
public interface ItemTouchListener {
    boolean onItemTouch(Overlay overlay);
}
