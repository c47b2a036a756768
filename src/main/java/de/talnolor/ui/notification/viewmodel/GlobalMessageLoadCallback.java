/*
 * Receives the outcome of a connection lookup started from a global message and forwards it to the
 * GlobalMessageList's source. It hides the loading indicator first in both the success and the
 * failure branch, and on failure shows the load-failed text instead of connections.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.notification.task.JourneyLookupCallback;

class GlobalMessageLoadCallback implements JourneyLookupCallback {
	final GlobalMessageList list;

	GlobalMessageLoadCallback(GlobalMessageList list) {
		this.list = list;
	}

	@Override
	public void onResult(Connection con, ConnectionList result) {
		list.source.hideLoading();
		list.source.showLoadedConnections(con, result);
	}

	@Override
	public void onFailure() {
		list.source.hideLoading();
		list.source.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
	}
}
