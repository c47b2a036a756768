/*
 * Builds and shows the indeterminate waiting dialog for the locator, unless it was cancelled or
 * showProgress is off.
 */
package de.talnolor.utils;

import android.app.ProgressDialog;

import de.talnolor.android.R;

class ShowProgressDialogTask implements Runnable {
	final CurrentPositionLocator locator;

	ShowProgressDialogTask(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		if (!locator.cancelled && locator.showProgress) {
			// Any earlier dialog is dismissed first, so the locator keeps a reference to only one.
			locator.dismissProgressDialog();
			locator.progressDialog = new ProgressDialog(locator.activity);
			locator.progressDialog.setIndeterminate(true);
			locator.progressDialog
					.setTitle(R.string.haf_gps_wait_title);
			locator.progressDialog.setMessage(locator.activity
					.getText(R.string.haf_gps_wait_message));
			locator.progressDialog.setCancelable(true);
			// The back button or a tap outside cancels the dialog, which through
			// ProgressCancelListener ends the whole locating attempt.
			locator.progressDialog.setCanceledOnTouchOutside(true);
			locator.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			locator.progressDialog.show();
		}
	}
}
