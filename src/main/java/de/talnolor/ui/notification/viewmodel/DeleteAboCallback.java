/*
 * Reacts to the server sync started by SubscriptionList.deletePushAbo, and also serves as the
 * cancel listener of the loading dialog. onStart passes itself to showLoading, so cancelling the
 * dialog reaches onCancel, which aborts the HTTP request when one was supplied. On success it
 * prunes all four push lists against the ids PushStore still holds and refreshes their adapters.
 * On error it only reports the message. Both paths re-announce the four availability properties so
 * bound sections show or hide to match the lists.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.android.BR;
import de.talnolor.net.HttpRequester;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.TaskListener;

import java.util.Vector;

class DeleteAboCallback implements DialogInterface.OnCancelListener, TaskListener {
	final SubscriptionList list;
	private final HttpRequester callback;

	DeleteAboCallback(SubscriptionList list, HttpRequester callback) {
		this.list = list;
		this.callback = callback;
	}

	@Override public void onStart() {
		list.view.showLoading(this);
	}

	@Override public void onError(String errStr) {
		list.view.hideLoading();
		list.view.showError(errStr);

		// update UI
		list.notifyPropertyChanged(BR.singlePushAvailable);
		list.notifyPropertyChanged(BR.intervalPushAvailable);
		list.notifyPropertyChanged(BR.journeyPushAvailable);
		list.notifyPropertyChanged(BR.regionPushAvailable);
	}

	@Override
	public void onFinish() {
		list.view.hideLoading();

		Vector<String> idList = PushStore.getNonSilentIds(list.context);
		list.removeStaleAbos(idList);
		list.singlePushAdapter.notifyChanged();
		list.intervalPushAdapter.notifyChanged();
		list.journeyPushAdapter.notifyChanged();
		list.regionPushAdapter.notifyChanged();

		// update UI
		list.notifyPropertyChanged(BR.singlePushAvailable);
		list.notifyPropertyChanged(BR.intervalPushAvailable);
		list.notifyPropertyChanged(BR.journeyPushAvailable);
		list.notifyPropertyChanged(BR.regionPushAvailable);
	}

	@Override public void onCancel(DialogInterface dialog) {
		if (callback != null) {
			callback.cancel();
		}
		list.view.hideLoading();
	}
}
