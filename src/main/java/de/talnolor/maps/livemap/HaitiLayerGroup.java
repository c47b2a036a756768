/*
 * Holds one HaitiLayer with the set of layer keys that LayerLoaderThread gathers for it, plus the
 * owning manager.
 */
package de.talnolor.maps.livemap;

import android.support.annotation.NonNull;

import de.talnolor.maps.pojo.HaitiLayer;

import java.util.Set;

class HaitiLayerGroup {
	final MapLayerManager manager;

	Set<String> layerKeys;
	HaitiLayer layer;

	HaitiLayerGroup(MapLayerManager parent, @NonNull Set set, @NonNull HaitiLayer haitiLayer) {
		manager = parent;
		layerKeys = set;
		layer = haitiLayer;
	}

}
