/*
 * Maps the entry actions of a region subscription onto SubscriptionList and its view. Unlike the
 * single-connection callback, delete runs at once through deletePushAbo, with no confirmation
 * dialog.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.ConnectionInfo;

class RegionPushCallback implements SubscriptionActions {
	final SubscriptionList list;

	RegionPushCallback(SubscriptionList list) {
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
		list.view.toggleRegionPush(abo);
	}

	@Override
	public void onDelete(String id, ConnectionInfo abo) {
		list.deletePushAbo(id);
	}
}
