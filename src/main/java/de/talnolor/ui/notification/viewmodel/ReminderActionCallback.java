/*
 * Handles the actions of a reminder entry. Opening starts an AlertLoader for the reminder's
 * connection: a ReminderLoadCallback receives the result, and a SubscriptionCancelListener is
 * attached to the loading dialog. Remove goes straight to the view, while marking as read first
 * asks the user to confirm deletion.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.task.AlertLoader;

class ReminderActionCallback implements NotificationActions {
	final SubscriptionList list;

	ReminderActionCallback(SubscriptionList list) {
		this.list = list;
	}

	@Override
	public void onOpen(AlertConfig reminder) {
		// load the start connection
		AlertLoader communicationCallback = new AlertLoader(list.context, new ReminderLoadCallback(list, reminder));

		// The loader exists before the dialog, so the dialog's cancel listener can abort it; the
		// request is issued only after the indicator is up.
		list.view.showLoading(
				list.context.getResources().getString(R.string.haf_push_load_connection),
				new SubscriptionCancelListener(list, communicationCallback)
		);

		communicationCallback.requestConnection(reminder.getConnection());
	}

	@Override
	public void onRemove(AlertConfig reminder) {
		list.view.removeReminder(reminder);
	}

	@Override
	public void onMarkRead(AlertConfig reminder) {
		// at first the user needs to confirm the operation
		list.view.confirmReminderDelete(list.context.getString(R.string.haf_text_push_delete_reminder), reminder);
	}
}
