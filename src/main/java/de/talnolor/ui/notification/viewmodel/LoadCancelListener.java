/*
 * Aborts the AlertLoader of a global message lookup when its loading dialog is cancelled; unlike
 * the subscription callbacks, it does not hide the indicator itself.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.notification.task.AlertLoader;

class LoadCancelListener implements DialogInterface.OnCancelListener {
	final GlobalMessageList list;
	private final AlertLoader loadCallback;

	LoadCancelListener(GlobalMessageList list, AlertLoader loadCallback) {
		this.list = list;
		this.loadCallback = loadCallback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		loadCallback.cancel();
	}
}
