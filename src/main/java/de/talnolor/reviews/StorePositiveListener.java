/*
 * Accepting the store dialog closes it and opens this app's own package page in the market via
 * AppUtils. It then notifies the callback if one was supplied, ending the flow.
 */
package de.talnolor.reviews;

import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.utils.AppUtils;

final class StorePositiveListener implements DialogInterface.OnClickListener {

	final Context context;
	final ReviewCallback callback;

	StorePositiveListener(Context context, ReviewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUtils.openInMarket(context, context.getPackageName());
		if (callback != null) callback.onComplete();
	}

}
