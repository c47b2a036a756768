/*
 * On cancel of the progress dialog, delivers a null result before calling cancel(), since the
 * cancelled flag would otherwise suppress that delivery.
 */
package de.talnolor.utils;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ShowProgressDialogTask parent;

	ProgressCancelListener(ShowProgressDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		parent.locator.deliverEmptyResult();
		parent.locator.cancel();
	}
}
