/*
 * Dismisses the locator's progress dialog if one exists and nulls the field, so a second dismiss
 * does nothing.
 */
package de.talnolor.utils;

class DismissProgressDialogTask implements Runnable {
	final CurrentPositionLocator locator;

	DismissProgressDialogTask(CurrentPositionLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		if (locator.progressDialog != null) {
			locator.progressDialog.dismiss();
			locator.progressDialog = null;
		}
	}
}
