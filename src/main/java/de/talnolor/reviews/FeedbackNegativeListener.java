/*
 * Declining the feedback dialog closes it and ends the review flow by notifying the callback, if
 * one was given.
 */
package de.talnolor.reviews;

import android.content.DialogInterface;

final class FeedbackNegativeListener implements DialogInterface.OnClickListener {

	final ReviewCallback callback;

	FeedbackNegativeListener(ReviewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (callback != null) callback.onComplete();
	}

}
