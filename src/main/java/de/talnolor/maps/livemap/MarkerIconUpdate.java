/*
 * Applies, on the handler's thread, a changed selection state and a new icon to a marker that
 * already exists; LiveMapUpdater scaled the icon in the background.
 */
package de.talnolor.maps.livemap;

import android.graphics.Bitmap;

import de.talnolor.maps.overlay.MapItem;

class MarkerIconUpdate implements Runnable {

    final LiveMapUpdater owner;

    final MapItem marker;

    final boolean selected;

    final Bitmap icon;

    MarkerIconUpdate(LiveMapUpdater owner, MapItem marker, boolean selected, Bitmap icon) {
        this.owner = owner;
        this.marker = marker;
        this.selected = selected;
        this.icon = icon;
    }

    @Override
    public void run() {
        // Does nothing once the controller is inactive; a null icon keeps the marker's current
        // image but still updates the selection.
        if (owner.owner.isActive()) {
            marker.setSelected(selected, owner.owner.app.getContext());
            if (icon != null) {
                marker.setIcon(icon);
            }
        }
    }
}
