/*
 * Reacts to the AR/MAP/LIST toggle button. AR starts a camera and location permission flow before
 * opening the AR activity, while LIST and MAP apply the remembered list or map mode. A change to
 * state 0 moves the button back to the current mode.
 */
package de.talnolor.maps.livemap;

import android.support.annotation.NonNull;

import de.talnolor.app.permission.CameraLocationPermissions;
import de.talnolor.app.permission.CameraLocationRationale;
import de.talnolor.app.permission.ChangeListener;
import de.talnolor.app.permission.PermissionRequester;
import de.talnolor.framework.RouteHelper;
import de.talnolor.ui.view.MultiStateToggleButton;
import de.talnolor.ui.view.StringsCallback;
import de.talnolor.ui.view.ToggleStateListener;

class ToggleButtonListener implements StringsCallback, ToggleStateListener {
	final MapModeSwitcher owner;
	MultiStateToggleButton toggleButton;

	ToggleButtonListener(MapModeSwitcher parent, @NonNull MultiStateToggleButton button) {
		owner = parent;
		toggleButton = button;
	}

	@Override
	public void onValues(String... values) {
		if (values == null || values.length != 1)
			return;

		// The values match the labels that setupToggleButton gives the icons.
		if (values[0].equals("AR"))
			startArFlow();
		else if (values[0].equals("LIST") && owner.modeList.getListMode() != null)
			owner.setMapMode(owner.modeList.getListMode());
		else if (values[0].equals("MAP"))
			owner.setMapMode(owner.modeList.getMapMode());
	}

	@Override
	public void onStateChanged(@NonNull MultiStateToggleButton button, int newState) {
		// Without a product filter there is no current mode to sync to.
		if (owner.mapScreen.getProductFilter() == null)
			return;
		// Only state 0 triggers a resync, which moves the button to the position getModeIndex
		// gives for the current mode.
		if (newState == 0)
			button.setValue(owner.modeList.getModeIndex(owner.mapScreen.getProductFilter().getMapMode()));
	}

	private void startArFlow() {
		CameraLocationPermissions camLoc = new CameraLocationPermissions(owner.context);
		// When both permissions are already granted, the AR activity opens with no prompt.
		if (camLoc.isAllGranted())
			RouteHelper.openArActivity(owner.context);
		else if (owner.mapScreen.getActivity() instanceof ChangeListener) {
			new PermissionRequester(owner.mapScreen.getActivity(), (ChangeListener)owner.mapScreen.getActivity(),
					camLoc, new CameraLocationRationale(owner.mapScreen.getActivity()), new AuthResultListener(this)).checkPermissions();
		}
	}
}
