/*
 * Listens for push updates on behalf of a GlobalMessageList. It turns each label of the named
 * subscription that passes the cutoff check into an unread Message, which opens the subscription
 * through ShowConnectionAction when clicked. The adapter and the messageAvailable property are
 * notified once after the loop, even when no label qualified.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.PushStore;

class PushUpdateReceiver extends BroadcastReceiver {
	final GlobalMessageList list;

	PushUpdateReceiver(GlobalMessageList list) {
		this.list = list;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sid = intent.getStringExtra("sid");
		ConnectionInfo abo = PushStore.loadSubscription(context, sid);
		// A broadcast without a sid, or one whose subscription PushStore cannot load, adds nothing
		// and notifies nothing.
		if (sid != null && abo != null) {
			addMessages(sid, abo);
		}
	}

	private void addMessages(String sid, ConnectionInfo abo) {
		for (int i = 0; i < abo.getLabelCount(); i++) {
			DateTime date = abo.getTime(i);

			if (abo.isAfterCutoff(i)) {
				Message msg = new Message(list.context);
				// type 3 is an interval subscription
				msg.setImageResource(
					abo.getRequestType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection
				).setDate(date).setMainText(abo.getLabel(list.context, i)).setUnread(true).setOnClickListener(new ShowConnectionAction(list, abo, sid));
				// Index zero puts new messages first, so labels 0, 1 and 2 of one broadcast end up
				// shown as 2, 1, 0 above all older messages.
				list.messages.add(0, msg);
			}
		}
		list.adapter.notifyChanged();
		list.notifyPropertyChanged(BR.messageAvailable);
	}
}
