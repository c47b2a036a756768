/*
 * Shows an OK-only alert that no location service is available, unless the locator was cancelled;
 * showErrors is not consulted here.
 */
package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

class NoServiceDialog implements Runnable {
	final CurrentPositionLocator locator;

	NoServiceDialog(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		if (!locator.cancelled) {
			new AlertDialog.Builder(locator.activity)
					.setTitle(R.string.haf_error_current_position_noservice_title)
					.setMessage(R.string.haf_error_current_position_noservice)
					.setPositiveButton(R.string.haf_ok, null).show();
		}
	}
}
