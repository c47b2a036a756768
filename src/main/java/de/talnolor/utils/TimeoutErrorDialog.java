/*
 * Shows an OK-only alert from the timeout error strings, only while the locator is still active
 * and showErrors is set; onTimeout has already delivered the null result before posting it.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class TimeoutErrorDialog implements Runnable {
	final CurrentPositionLocator locator;

	TimeoutErrorDialog(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		if (!locator.cancelled && locator.showErrors) {
			// we possibly got an error here, display notice
			new AlertDialog.Builder(locator.activity)
					.setTitle(R.string.haf_error_current_position_timeout_title)
					.setMessage(R.string.haf_error_current_position_timeout)
					.setPositiveButton(R.string.haf_ok, null).show();
		}
	}
}
