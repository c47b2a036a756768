/*
 * Maps the entry actions of a single-connection subscription onto SubscriptionList and its view.
 * Delete only asks the view to confirm, passing the subscription id. Opening goes through
 * showConnection, which for this type loads the connection by id through an AlertLoader.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;

class SinglePushCallback implements SubscriptionActions {
	final SubscriptionList list;

	SinglePushCallback(SubscriptionList list) {
		this.list = list;
	}

	@Override
	public void onOpen(String id, ConnectionInfo abo) {
		list.showConnection(id, abo);
	}

	@Override
	public void onRename(String id, ConnectionInfo abo) {
		list.view.renameAbo(id);
	}

	@Override
	public void onToggle(String id, ConnectionInfo abo) {
		list.view.toggleSinglePush(abo);
	}

	@Override
	public void onDelete(String id, ConnectionInfo abo) {
		list.view.confirmAboDelete(list.context.getString(R.string.haf_text_push_delete_abo), id);
	}
}
