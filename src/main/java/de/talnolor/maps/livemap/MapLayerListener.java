/*
 * Connects map, screen and quick-selection events to MapLayerManager. Viewport changes store the
 * zoom and corners and schedule a reload, as do quick-selection layer changes. A point-layer
 * change may show a zoom hint. PAUSE and RESUME events detach and reattach the tile layers, the
 * traffic overlay and this listener's quick-selection registration.
 */
package de.talnolor.maps.livemap;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.listener.MapEventListener;
import de.talnolor.maps.listener.MapListenerAdapter;
import de.talnolor.maps.overlay2.LayerChangeListener;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.tile2.HaitiTileLayer;

class MapLayerListener extends MapListenerAdapter implements LayerChangeListener, MapEventListener {
	final MapLayerManager manager;

	MapLayerListener(MapLayerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onViewportChanged(@NonNull LayerBase vl) {
		super.onViewportChanged(vl);
		// The zoom is truncated to an int, so 14.7 is stored as 14.
		manager.modeManager.setZoomLevel((int)vl.getZoom());
		manager.modeManager.setCorners(vl.getLocations());
		// Bursts of viewport changes collapse into one load, because scheduleLoad ignores calls
		// while a load is pending.
		manager.scheduleLoad();
	}

	@Override
	public void onLayerChanged(@NonNull PointLayer pl) {
		super.onLayerChanged(pl);

    // hiddenQuicks becomes true if any enabled item has a nonzero product mask or a non-empty POI
    // category. zoomToAll becomes true if any enabled item has no min zoom or a min zoom at or
    // below the current zoom.
    boolean zoomToAll = false;
    boolean hiddenQuicks = false;
    for (QuickSelectionGroup group : manager.mapConfig.getMobilityMap().getQuickSelectionGroup()) {
    	for (QuickSelectionItem item : group.getQuickSelectionItem()) {
    		hiddenQuicks |= item.getLayerRef() != null &&
    				manager.modeManager.isItemEnabled(item) &&
						((item.getLayerRef().getProductMask() != null && item.getLayerRef().getProductMask() != 0) ||
							(item.getLayerRef().getPoiCategory() != null && !item.getLayerRef().getPoiCategory().isEmpty()));

    		if (item.getLayerRef() == null || !manager.modeManager.isItemEnabled(item))
    			continue;
    		zoomToAll |= item.getLayerRef().getMinZoomlevel() == null ||
						item.getLayerRef().getMinZoomlevel() <= manager.modeManager.getZoomLevel();
			}
    }
    // For example, at zoom 13 with two enabled items whose min zooms are 15 and 16, zoomToAll
    // stays false. If one of them has product mask 4, the zoom-to-select hint is shown.
    if (hiddenQuicks && !zoomToAll)
    	manager.mapScreen.showNotificationHint(R.string.haf_map_notification_zoom_to_select);
	}

	@Override
	public void onMapEvent(MapEvent e) {
		if (e.getType() == MapEventType.PAUSE) {
			// running is cleared first so scheduleLoad ignores requests while paused. Removing the
			// listener stops quick-selection changes from scheduling loads.
			manager.running = false;
			for (HaitiTileLayer layer : manager.haitiLayers.values())
				manager.mapScreen.removeLayer(layer);
			manager.mapScreen.removeLayer(manager.overlay);
			manager.modeManager.removeListener(manager.listener);

			// Interrupting makes in-flight work stop early: the layer thread checks its interrupt
			// flag before touching any tile layer.
			if (manager.layerThread != null)
				manager.layerThread.interrupt();
			if (manager.currentLoader != null)
				manager.currentLoader.interrupt();
		} else if (e.getType() == MapEventType.RESUME) {
			// RESUME reattaches layers but schedules no load itself; the next viewport or layer
			// change triggers one.
			manager.running = true;
			manager.modeManager.addListener(manager.listener);
			manager.mapScreen.addLayer(manager.overlay);
			for (HaitiTileLayer layer : manager.haitiLayers.values())
				manager.mapScreen.addLayer(layer);
		}
	}

	@Override
  public void onLayerChanged(String layerId) {
		// Any quick-selection layer change, whatever its id, triggers a full reload.
		manager.scheduleLoad();
  }
  
}
