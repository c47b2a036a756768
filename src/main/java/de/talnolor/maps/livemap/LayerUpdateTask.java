/*
 * Applies the computed layer groups on the main thread. For each HaitiLayer id, it reuses or
 * creates the HaitiTileLayer, sets its keys, stores it in the manager and adds it to the map
 * screen.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.tile2.HaitiTileLayer;

import java.util.Iterator;
import java.util.Map;

class LayerUpdateTask implements Runnable {
	final LayerLoaderThread loaderThread;
	final Map layerGroups;

	LayerUpdateTask(LayerLoaderThread thread, Map map) {
		loaderThread = thread;
		layerGroups = map;
	}

	@Override
	public void run() {
		Iterator<Map.Entry<String, HaitiLayerGroup>> iterator = layerGroups.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, HaitiLayerGroup> e = iterator.next();
			HaitiTileLayer tile = loaderThread.manager.haitiLayers.get(e.getKey());

			// A tile layer is created only the first time an id shows up; after that it stays in
			// haitiLayers.
			if (tile == null)
				tile = new HaitiTileLayer(loaderThread.manager.app.getContext(), e.getValue().layer, loaderThread.manager.mapScreen);

			tile.setLayers(e.getValue().layerKeys);
			loaderThread.manager.haitiLayers.put(e.getKey(), tile);
			// addLayer is called for reused tile layers as well as new ones.
			loaderThread.manager.mapScreen.addLayer(tile);
		}
	}
}
