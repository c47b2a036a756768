/*
 * Receives the permission check result and, unless the locator was cancelled, starts location
 * updates when every permission was granted, or reports a null result and an error dialog
 * otherwise.
 */
package de.talnolor.utils;

import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;

class LocationResultCallback implements PermissionCheckCallback {
	final CurrentPositionLocator locator;

	LocationResultCallback(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onResult(PermissionCheckResultMap result) {
		if (!locator.cancelled) {
			if (result.allGranted()) {
				// go ahead
				locator.requestLocationUpdates();
			} else {
				locator.onPermissionDenied();
			}
		}
	}
}
