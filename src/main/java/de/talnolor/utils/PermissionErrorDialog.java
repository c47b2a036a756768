/*
 * Shows an OK-only alert about the missing location permission, only while the locator is still
 * active and its showErrors flag is set; onPermissionDenied has already delivered the null result
 * before posting this.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class PermissionErrorDialog implements Runnable {
	final CurrentPositionLocator locator;

	PermissionErrorDialog(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		if (!locator.cancelled && locator.showErrors) {
			new AlertDialog.Builder(locator.activity)
					.setTitle(R.string.haf_error_current_position_permission_title)
					.setMessage(R.string.haf_error_current_position_permission)
					.setPositiveButton(R.string.haf_ok, null).show();
		}
	}
}
