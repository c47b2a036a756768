/*
 * Runnable that clears the selected flag on every overlay in the owner's list, marks the target if
 * there is one, and asks the map to redraw.
 */
package de.talnolor.maps.overlay;

import de.talnolor.maps.view.MapView;

import java.util.Iterator;

/**
 * SelectionTask deselects all overlays, selects the target overlay and redraws the map.
 */
class SelectionTask implements Runnable {
	
	final OverlayList owner;
	
	final Overlay target;
	
	final MapView mapView;
	
	SelectionTask(OverlayList owner, Overlay target, MapView mapView) {
		this.owner = owner;
		this.target = target;
		this.mapView = mapView;
	}
	
	@Override
	public void run() {
		Iterator<Overlay> iterator = owner.reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			overlay.setSelected(false);
		}
		
		if (target != null) {
			target.setSelected(true);
		}
		
		// Uses postInvalidate because selectOverlayAsync runs this on a background thread.
		if (mapView != null) {
			mapView.postInvalidate();
		}
	}

}
