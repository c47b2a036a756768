/*
 * Click action of a global message that opens the subscription the message came from. Both handled
 * types build the route request anchored at the connection start nearest to a fresh DateTime. An
 * interval subscription shows its details at once. A single-connection one is first loaded by sid
 * through an AlertLoader behind a cancellable loading dialog, with GlobalMessageLoadCallback
 * delivering the outcome. Any other type does nothing.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.task.AlertLoader;

class ShowConnectionAction implements PushActionCallback {
	final GlobalMessageList list;
	private ConnectionInfo abo;
	private String sid;

	ShowConnectionAction(GlobalMessageList list, ConnectionInfo abo, String sid) {
		this.list = list;
		this.abo = abo;
		this.sid = sid;
	}

	@Override
	public void run() {
		// show connection based on type: 3 interval, 2 single connection
		if (abo.getRequestType() == 3) {

			DateTime cTime = abo.getNearestConnectionStart(new DateTime());
			JourneyRequest req = abo.getRoute();
			req.setDateTime(cTime);

			// open connection directly
			list.source.showConnectionDetails(abo, req);

		} else if (abo.getRequestType() == 2) {

			DateTime cTime = abo.getNearestConnectionStart(new DateTime());
			JourneyRequest req = abo.getRoute();
			req.setDateTime(cTime);

			// load the connection
			AlertLoader communicationCallback = new AlertLoader(list.context, new GlobalMessageLoadCallback(list));
			list.source.showLoading(
					list.context.getResources().getString(R.string.haf_push_load_connection),
					new LoadCancelListener(list, communicationCallback)
			);
			communicationCallback.requestAlert(sid, req);
		}
	}
}
