/*
 * Declining the store dialog just closes it and tells the callback, when present, that the flow is
 * over.
 */
package de.talnolor.reviews;

import android.content.DialogInterface;

final class StoreNegativeListener implements DialogInterface.OnClickListener {

	final ReviewCallback callback;

	StoreNegativeListener(ReviewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (callback != null) callback.onComplete();
	}

}
