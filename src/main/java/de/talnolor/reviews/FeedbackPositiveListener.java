/*
 * Accepting the feedback dialog closes it and starts the feedback mail through
 * ReviewManager.sendFeedback. It then reports completion to the callback when one exists.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.DialogInterface;

final class FeedbackPositiveListener implements DialogInterface.OnClickListener {

	final Context context;
	final ReviewCallback callback;

	FeedbackPositiveListener(Context context, ReviewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ReviewManager.sendFeedback(context);
		if (callback != null) callback.onComplete();
	}

}
