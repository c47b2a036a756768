/*
 * Supplies the map's settings tabs: one MobilityMapSettingsTab when the mobility map is enabled
 * and its settings screen is configured, otherwise an empty list.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.overlay2.MapOverlays;
import de.talnolor.maps.screen.MapSettingsTab;
import de.talnolor.maps.screen.MobilityMapSettingsTab;

import java.util.ArrayList;
import java.util.List;

class MapLayerProvider implements MapOverlays {
	final MapLayerManager manager;

	MapLayerProvider(MapLayerManager manager) {
		this.manager = manager;
	}

	@Override
	public List<MapSettingsTab> getOverlays() {
		List<MapSettingsTab> res = new ArrayList<>();
		if (isVisible() && manager.mapConfig.isSettingsScreenEnabled())
			res.add(new MobilityMapSettingsTab(manager.app, manager.mapScreen, manager.mapConfig, manager.modeManager));
		return res;
	}

	@Override
	public boolean isVisible() {
		return manager.isEnabled();
	}
}
