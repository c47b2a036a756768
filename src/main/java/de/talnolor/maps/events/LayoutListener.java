/*
 * Waits for the map view's first global layout, unregisters itself so it fires only once, then
 * attaches the owner's overlays.
 */
package de.talnolor.maps.events;

import android.view.ViewTreeObserver;

import de.talnolor.utils.ViewUtils;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OsmMapView owner;

    LayoutListener(OsmMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeLayoutListener(owner.mapView, this);
        owner.attachOverlays();
    }
}
