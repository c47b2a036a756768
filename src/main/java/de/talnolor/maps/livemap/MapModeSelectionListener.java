/*
 * Handles a pick in the per-mode version of the toggle button by looking up the single chosen id
 * among the map modes and applying the first match.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.pojo.MapMode;
import de.talnolor.ui.view.StringsCallback;

class MapModeSelectionListener implements StringsCallback {
	final MapModeSwitcher owner;

	MapModeSelectionListener(MapModeSwitcher parent) {
		owner = parent;
	}

	@Override
	public void onValues(String... values) {
		// Empty or multiple selections are ignored.
		if (values == null || values.length != 1)
			return;

		for (MapMode mode : owner.modeList.mapModes) {
			if (mode.getId().equals(values[0])) {
				owner.setMapMode(mode);
				break;
			}
		}
	}

}
