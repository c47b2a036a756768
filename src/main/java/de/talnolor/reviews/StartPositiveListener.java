/*
 * Answering yes to the opening question opens the store dialog with the same context and callback,
 * then dismisses this one; completion is left to that dialog.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.DialogInterface;

final class StartPositiveListener implements DialogInterface.OnClickListener {

	final Context context;
	final ReviewCallback callback;

	StartPositiveListener(Context context, ReviewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ReviewManager.showStorePrompt(context, callback);
		dialog.dismiss();
	}

}
