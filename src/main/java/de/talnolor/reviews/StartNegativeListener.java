/*
 * Answering no to the opening question opens the feedback dialog with the same context and
 * callback, then dismisses this one without reporting completion.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.DialogInterface;

final class StartNegativeListener implements DialogInterface.OnClickListener {

	final Context context;
	final ReviewCallback callback;

	StartNegativeListener(Context context, ReviewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ReviewManager.showFeedbackPrompt(context, callback);
		dialog.dismiss();
	}

}
