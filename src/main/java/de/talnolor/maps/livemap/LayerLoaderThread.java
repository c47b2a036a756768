/*
 * Works out, off the main thread, which layer keys each HaitiLayer should show. It groups the
 * enabled quick-selection items by HaitiLayer id, skipping items whose max zoom is below the
 * current zoom, and empties tile layers no longer in any group. It then posts a LayerUpdateTask to
 * the main looper to apply the groups.
 */
package de.talnolor.maps.livemap;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.tile2.HaitiTileLayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class LayerLoaderThread extends Thread {
	final MapLayerManager manager;

	LayerLoaderThread(MapLayerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		// A disabled mobility map produces no groups and leaves the existing tile layers
		// untouched.
		if (!manager.isEnabled())
			return;

		// Locking on the class object serialises runs across all instances, so a replacement
		// thread waits for the older one to leave this block.
		synchronized (getClass()) {
			Map<String, HaitiLayerGroup> haitiGroups = new HashMap<>();

			// Collect the layer keys of all enabled items per haiti layer.
			for (QuickSelectionGroup group : manager.mapConfig.getMobilityMap().getQuickSelectionGroup()) {
				for (QuickSelectionItem item : group.getQuickSelectionItem()) {
					// Items missing either reference cannot be placed in a group.
					if (item.getHaitiRef() == null || item.getLayerRef() == null)
						continue;

					// Skip items whose maximum zoom level is below the current zoom level.
					if (item.getHaitiRef().getMaxZoomlevel() != null
							&& item.getHaitiRef().getMaxZoomlevel() < manager.modeManager.getZoomLevel())
						continue;

					if (manager.modeManager.isItemEnabled(item)) {
						HaitiLayerGroup hlg = haitiGroups.get(item.getHaitiRef().getId());
						// The first item for an id creates its group, and later items with the
						// same id add their keys to it; a set drops duplicate keys.
						if (hlg == null)
							hlg = new HaitiLayerGroup(manager, new HashSet<>(), item.getHaitiRef());
						hlg.layerKeys.add(item.getLayerRef().getHaitiKey());
						haitiGroups.put(item.getHaitiRef().getId(), hlg);
					}
				}
			}

			// A thread interrupted by a newer LayerLoadTask stops here, before touching any tile
			// layer.
			if (isInterrupted())
				return;

			// Clear the haiti layers that are no longer used.
			for (Map.Entry<String, HaitiTileLayer> entry : manager.haitiLayers.entrySet()) {
				if (!haitiGroups.containsKey(entry.getKey()))
					entry.getValue().setLayers(new HashSet<>());
			}

			// Tile layers are created and added to the screen only on the main thread.
			new Handler(Looper.getMainLooper()).post(new LayerUpdateTask(this, haitiGroups));
		}
	}

}
