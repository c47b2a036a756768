/*
 * Replaces the manager's item overlay on the main thread: it removes the previous overlay, then
 * adds one built from a copy of the loaded items.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.MapItem;

import java.util.Vector;

class MapDataUpdateTask implements Runnable {
	final MapDataCallback listener;
	final Vector vector;

	MapDataUpdateTask(MapDataCallback mapDataCallback, Vector vector) {
		listener = mapDataCallback;
		this.vector = vector;
	}

	@Override
	public void run() {
		if (listener.manager.dataSource != null)
			listener.manager.mapScreen.removeOverlay(listener.manager.dataSource);

		// A null result leaves the map with no item overlay.
		if (vector == null)
			listener.manager.dataSource = null;
		else
			listener.manager.dataSource = listener.manager.mapScreen.addOverlays(new Vector<MapItem>(vector));
	}
}
