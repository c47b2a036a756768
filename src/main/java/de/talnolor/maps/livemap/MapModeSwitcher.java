/*
 * Switches what the map shows between system map, satellite, a list view and configured tile
 * modes, and wires the multi-state toggle button to those switches. The current mode lives in the
 * screen's QuickSelectionManager. setMapMode updates it, mirrors it into MapModeList, tears down a
 * tile layer manager that belongs to another mode, and picks the map type or list view.
 * setupToggleButton builds the AR/MAP/LIST button for ToggleButtonListener, while
 * updateToggleButton fills a button with one entry per map mode for MapModeSelectionListener.
 */
package de.talnolor.maps.livemap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.maps.MapType;
import de.talnolor.maps.control.MapController;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.MapScreenOptions;
import de.talnolor.maps.tile2.TileLayerManager;
import de.talnolor.ui.view.MultiStateToggleButton;

import java.util.ArrayList;
import java.util.List;

public class MapModeSwitcher {

	BasicMapScreen mapScreen;
	MapModeList modeList;
	Context context;

	private MapController viewController;
	private MapScreenOptions screenOptions;

	public MapModeSwitcher(Context ctx, @NonNull BasicMapScreen screen, @NonNull MapController controller, MapScreenOptions options) {
		context = ctx;
		mapScreen = screen;
		viewController = controller;
		screenOptions = options;
		// The modes come from the MapConfig that setupToolbar returns, so the toolbar is set up
		// before the mode lists exist.
		modeList = new MapModeList(this, screen.setupToolbar());
		screen.resetMapArea();
	}

	private void setMapType(MapType mapType) {
		viewController.setMapType(mapType);
	}

	public synchronized void setMapMode(MapMode mode) {
		QuickSelectionManager manager = mapScreen.getProductFilter();
		MapMode old = manager.getMapMode();
		// Choosing the mode that is already active, compared by id, does nothing. mode must not be
		// null, because its id is read.
		if (old != null && old.getId().equals(mode.getId()))
			return;
		manager.setMapMode(mode);
		// The index is taken from the mode read back from the manager, not from the argument.
		modeList.selectMode(mapScreen.getProductFilter().getMapMode());

		// A tile layer manager built for a different mode is removed before the new mode is
		// applied.
		if (manager.getMapLayer() != null && !manager.getMapLayer().getId().equals(mode.getId())) {
			manager.getMapLayer().removeLayers();
			manager.setMapLayer(null);
		}

		// The checks run in a fixed order (map, then satellite, then list, then tiles), so a mode
		// flagged for both map and satellite shows NORMAL.
		if (mode.getSystemModeMap() != null && mode.getSystemModeMap())
			setMapType(MapType.NORMAL);
		else if (mode.getSystemModeSatellite() != null && mode.getSystemModeSatellite())
			setMapType(MapType.SATELLITE);
		else if (mode.getSystemModeList() != null && mode.getSystemModeList())
			screenOptions.showListView();
		else if (manager.getMapLayer() == null || !manager.getMapLayer().getId().equals(mode.getId())) {
			// EMPTY clears the base map so only the mode's tiles are drawn, and a new tile manager
			// is built only if none exists for this mode id.
			setMapType(MapType.EMPTY);
			manager.setMapLayer(new TileLayerManager(context, mode, mapScreen));
			manager.getMapLayer().addLayers();
		}

		// The list view is hidden only when leaving a list mode for a mode whose list flag is
		// explicitly false; a null flag leaves the list showing.
		if (old != null && old.getSystemModeList() != null && old.getSystemModeList() && mode.getSystemModeList() != null && !mode.getSystemModeList()) {
			screenOptions.hideListView();
		}
	}

	public boolean canShowAr() {
		return viewController.isRotateEnabled();
	}

	public boolean canShowList() {
		return viewController.isTiltEnabled();
	}

	public void refreshModes() {
		viewController.centerOnCurrentCamera();
	}

	public void setupToggleButton(MultiStateToggleButton button) {
		if (button == null)
			return;

		List<String> icons = new ArrayList<>();
		List<Integer> iconIds = new ArrayList<>();
		// map holds the MAP icon's position: 1 when AR comes first, otherwise 0.
		int map = 0;

		if (modeList.isArSupported()) {
			icons.add("AR");
			iconIds.add(R.drawable.haf_ic_ar);
		}

		if (modeList.hasMapModes()) {
			map = iconIds.size();
			icons.add("MAP");
			iconIds.add(R.drawable.haf_map_map);
		}

		if (modeList.hasListModes()) {
			icons.add("LIST");
			iconIds.add(R.drawable.haf_map_list);
		}

		ToggleButtonListener buttonListener = new ToggleButtonListener(this, button);
		button.setOnSelectionChangedListener(buttonListener);
		button.setOnMapContentVisibilityChangedListener(buttonListener);
		// The MAP position goes in as the only element of the int array.
		button.setIcons(icons, iconIds, new int[] { map });
		// With one option or none there is nothing to switch, so the button is hidden.
		if (iconIds.size() <= 1)
			button.setVisibility(View.GONE);
	}

	public void updateToggleButton(MultiStateToggleButton button) {
		if (button == null || !modeList.hasMapModes())
			return;
		// ids, names and checked are parallel arrays indexed like mapModes.
		String[] ids = new String[modeList.mapModes.size()];
		String[] names = new String[ids.length];
		boolean[] checked = new boolean[ids.length];

		for (int i = 0; i < ids.length; i++) {
			MapMode mode = modeList.mapModes.get(i);
			ids[i] = mode.getId();
			names[i] = getModeName(mode);
			// Only the entry equal to the current filter mode is checked.
			checked[i] = mode.equals(mapScreen.getProductFilter().getMapMode());
		}

		button.setElements(ids, names, null, checked);
		// This replaces any selection listener set earlier by setupToggleButton on the same
		// button.
		button.setOnSelectionChangedListener(new MapModeSelectionListener(this));
		if (ids.length <= 1) button.setVisibility(View.GONE);
	}

	private String getModeName(MapMode mode) {
		// The mode's name key is looked up as a string resource in the app's package; if no
		// resource is found, the raw key is shown.
		int nameRes = context.getResources().getIdentifier(mode.getNameKey(),
				"string", context.getApplicationInfo().packageName);
		return nameRes != 0 ? context.getResources().getString(nameRes) : mode.getNameKey();
	}

	public int getModeCount() {
		return modeList != null ? modeList.mapModes.size() : 0;
	}

	public boolean hasModeOptions() {
		return modeList.hasMapModes();
	}

	public MapMode getCurrentMode() {
		return modeList.getMapMode();
	}
}
