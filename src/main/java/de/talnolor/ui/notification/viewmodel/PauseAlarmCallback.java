/*
 * Handles the server call, started by SubscriptionList.onPauseClick, that switches the global
 * alarm pause on or off, with the target state fixed at construction. Only after the server
 * reports success is that state written to PushStore and applied to every local reminder, so a
 * failed request leaves the stored state untouched. Both outcomes re-announce the two pause
 * properties, whose getters read PushStore, so the toggle text and state follow what is actually
 * stored.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.android.BR;
import de.talnolor.net.HttpRequester;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.TaskListener;

class PauseAlarmCallback implements DialogInterface.OnCancelListener, TaskListener {
	final SubscriptionList list;
	private final boolean pause;
	private final HttpRequester callback;

	PauseAlarmCallback(SubscriptionList list, HttpRequester callback, boolean pause) {
		this.list = list;
		this.pause = pause;
		this.callback = callback;
	}

	@Override public void onStart() {
		list.view.showLoading(this);
	}

	@Override public void onError(String errStr) {
		list.view.hideLoading();
		list.view.showError(errStr);

		// update UI
		list.notifyPropertyChanged(BR.alarmStateText);
		list.notifyPropertyChanged(BR.alarmPaused);
	}

	@Override
	public void onFinish() {

		list.view.hideLoading();

		// set global pause
		PushStore.setGlobalPause(list.context, pause);

		// pause or resume all reminders
		list.setRemindersPaused(pause);


		// update UI
		list.notifyPropertyChanged(BR.alarmStateText);
		list.notifyPropertyChanged(BR.alarmPaused);
	}

	@Override public void onCancel(DialogInterface dialog) {
		if (callback != null) {
			callback.cancel();
		}
		list.view.hideLoading();
	}
}
