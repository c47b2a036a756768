/*
 * Splits the configured modes into map modes (system map, satellite, or modes with config or
 * retina config keys) and list modes, and remembers the selected index in each. getModeIndex turns
 * a mode into a toggle position laid out as optional AR, then MAP, then LIST, matching the icon
 * order MapModeSwitcher builds.
 */
package de.talnolor.maps.livemap;

import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.pojo.MapMode;

import java.util.ArrayList;
import java.util.List;

class MapModeList {
	final MapModeSwitcher owner;

	private List<MapMode> listModes;
	private boolean arSupported;
	private int listIndex;
	List<MapMode> mapModes;
	private int mapIndex;

	MapModeList(MapModeSwitcher parent, MapConfig config) {
		owner = parent;
		mapModes = new ArrayList<>();
		listModes = new ArrayList<>();
		arSupported = false;
		mapIndex = -1;
		listIndex = -1;
		arSupported = config.isAugmentedRealityEnabled();

		for (MapMode mode : config.getModes()) {
			// A mode can land in both lists, or in neither.
			if (Boolean.TRUE.equals(mode.getSystemModeMap()) || Boolean.TRUE.equals(mode.getSystemModeSatellite()) || !mode.getConfigKeys().isEmpty() || !mode.getRetinaConfigKeys().isEmpty())
				mapModes.add(mode);
			if (Boolean.TRUE.equals(mode.getSystemModeList()))
				listModes.add(mode);
		}
	}

	boolean isArSupported() {
		return arSupported;
	}

	boolean hasListModes() {
		return !listModes.isEmpty();
	}

	boolean hasMapModes() {
		return !mapModes.isEmpty();
	}

	MapMode getListMode() {
		// Before any selection, this falls back to the first list mode, or null when there are
		// none; getMapMode works the same way.
		return listIndex != -1 ? listModes.get(listIndex) : listModes.size() > 0 ? listModes.get(0) : null;
	}

	MapMode getMapMode() {
		return mapIndex != -1 ? mapModes.get(mapIndex) : mapModes.size() > 0 ? mapModes.get(0) : null;
	}

	/**
	 * Remembers the position of the given mode among the map and list modes.
	 *
	 * @param mode the selected mapMode
	 */
	void selectMode(MapMode mode) {
		// A null mode, or one found in neither list, leaves both indexes unchanged.
		if (mode != null) {
			if (mapModes.contains(mode))
				mapIndex = mapModes.indexOf(mode);

			if (listModes.contains(mode))
				listIndex = listModes.indexOf(mode);
		}
	}

	/**
	 * For example, with AR supported, a map mode gives 1 and a mode found only in the list modes
	 * gives 2. With AR off and no map modes, a list mode gives 0. Anything else gives -1.
	 */
	int getModeIndex(MapMode mode) {
		if (mode == null) return -1;
		int result = 0;

		if (isArSupported()) result++;
		if (hasMapModes()) {
			if (mapModes.contains(mode)) return result;
			result++;
		}

		if (hasListModes() && listModes.contains(mode))
			return result;

		return -1;
	}

}
