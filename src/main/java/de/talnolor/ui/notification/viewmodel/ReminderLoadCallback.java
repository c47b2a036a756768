/*
 * Receives the lookup result for a reminder's connection. A non-null list is shown as it is. A
 * null list falls back to a FallbackConnection built from the returned connection and the
 * reminder's saved journey. Only when the reminder has no journey either is the load-failed error
 * shown. A lookup failure always shows that error.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.task.JourneyLookupCallback;

class ReminderLoadCallback implements JourneyLookupCallback {
	final SubscriptionList list;
	private final AlertConfig reminder;

	ReminderLoadCallback(SubscriptionList list, AlertConfig reminder) {
		this.list = list;
		this.reminder = reminder;
	}


	@Override
	public void onResult(Connection con, ConnectionList result) {
		list.view.hideLoading();
		if (result != null) {
			list.view.showLoadedConnections(con, result);
		} else {
			if (reminder.getJourney() != null) {
				ConnectionList adapter = new FallbackConnection(list, con, reminder.getJourney());

				// display result
				list.view.showLoadedConnections(con, adapter);
			} else {
				list.view.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
			}
		}
	}

	@Override
	public void onFailure() {
		list.view.hideLoading();
		list.view.showError(list.context.getResources().getString(R.string.haf_push_load_failed));
	}
}
