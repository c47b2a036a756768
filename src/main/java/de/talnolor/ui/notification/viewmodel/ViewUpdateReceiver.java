/*
 * Keeps SubscriptionList current while registered for the push-view-update local broadcast. A
 * broadcast naming a subscription id reloads that subscription from PushStore and hands it to the
 * matching entry in the list for its type. Without an id, the whole screen, reminders included, is
 * rebuilt through update. A single-id update only refreshes an existing entry: it adds no new one,
 * removes none, and notifies no adapter or availability flag.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.talnolor.data.ConnectionInfo;
import de.talnolor.notification.storage.PushStore;

@SuppressWarnings("WeakerAccess")
class ViewUpdateReceiver extends BroadcastReceiver {
	final SubscriptionList list;

	ViewUpdateReceiver(SubscriptionList list) {
		this.list = list;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("sid");
		if (id != null) {
			updateAbo(id);
		} else {
			refreshAll();
		}
	}

	private void updateAbo(String id) {
		ConnectionInfo abo = PushStore.loadSubscription(list.context, id);
		// When PushStore has nothing for the id, or its type is not 1 to 4, the lists stay as they
		// are.
		if (abo != null) {
			// 3 interval, 2 single connection, 1 journey, 4 region
			if (abo.getRequestType() == 3) {
				updateIntervalPush(id, abo);
			} else if (abo.getRequestType() == 2) {
				updateSinglePush(id, abo);
			} else if (abo.getRequestType() == 1) {
				updateJourneyPush(id, abo);
			} else if (abo.getRequestType() == 4) {
				updateRegionPush(id, abo);
			}
		}
	}

	private void updateSinglePush(String id, ConnectionInfo abo){
		// An id with no entry in this list is ignored; the first match found ends the search.
		for (PushEntry entry : list.singlePushList){
			if (id.equals(entry.getAboId())){
				entry.setAbo(abo);
				break;
			}
		}
	}

	private void updateIntervalPush(String id, ConnectionInfo abo){
		for (PushEntry entry : list.intervalPushList){
			if (id.equals(entry.getAboId())){
				entry.setAbo(abo);
				break;
			}
		}
	}

	private void updateJourneyPush(String id, ConnectionInfo abo){
		for (PushEntry entry : list.journeyPushList){
			if (id.equals(entry.getAboId())){
				entry.setAbo(abo);
				break;
			}
		}
	}

	private void updateRegionPush(String id, ConnectionInfo abo){
		for (PushEntry entry : list.regionPushList){
			if (id.equals(entry.getAboId())){
				entry.setAbo(abo);
				break;
			}
		}
	}

	private void refreshAll(){
		list.update();
	}

}
