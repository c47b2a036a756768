/*
 * Receives the outcome of the camera and location permission request that ToggleButtonListener
 * starts for AR, opening the AR activity once every permission is granted.
 */
package de.talnolor.maps.livemap;

import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;
import de.talnolor.framework.RouteHelper;

class AuthResultListener implements PermissionCheckCallback {
	final ToggleButtonListener parent;

	AuthResultListener(ToggleButtonListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(PermissionCheckResultMap permissionCheckResultMap) {
		if (permissionCheckResultMap.allGranted()) {
			RouteHelper.openArActivity(parent.owner.context);
		}
		else {
			// On refusal, the toggle goes back to the position of the mode currently held by the
			// product filter, undoing the AR choice.
			parent.toggleButton.setValue(parent.owner.modeList.getModeIndex(
					parent.owner.mapScreen.getProductFilter().getMapMode()));
		}
	}

}
